// Stand-in for Minecraft's Blocks (host API; see README).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

// The vanilla blocks the mod names, registered under their vanilla ids.
public class Blocks {
    /**
     * Only these ids are registered, when this class is first loaded, unlike Minecraft's Blocks,
     * which registers every vanilla block.
     */
    public static final Block AIR = reg("air", new Block(Properties.of().air().noCollission().replaceable().noLootTable()));
    /**
     * These liquids have no level property: every state reports a still source fluid, where
     * Minecraft's liquid blocks carry a flow level and report flowing fluid below a source.
     */
    public static final Block WATER = reg("water", new Liquid(Fluids.WATER, liquid()));
    public static final Block LAVA = reg("lava", new Liquid(Fluids.LAVA, liquid().lightLevel(s -> 15)));
    /**
     * Minecraft's bubble column has a drag-direction property and its own behaviour; here it is
     * only a still water source.
     */
    public static final Block BUBBLE_COLUMN = reg("bubble_column", new Liquid(Fluids.WATER, liquid()));
    public static final Block STONE = reg("stone", new Block(stone()));
    public static final Block ANDESITE = reg("andesite", new Block(stone()));
    public static final Block COBBLESTONE = reg("cobblestone", new Block(stone()));
    public static final Block MOSSY_COBBLESTONE = reg("mossy_cobblestone", new Block(stone()));
    public static final Block STONE_BRICKS = reg("stone_bricks", new Block(stone()));
    public static final Block DEEPSLATE = reg("deepslate", new Block(stone().strength(3.0f, 6.0f)));
    public static final Block TUFF = reg("tuff", new Block(stone()));
    public static final Block CALCITE = reg("calcite", new Block(stone()));
    public static final Block BASALT = reg("basalt", new Block(stone()));
    public static final Block SMOOTH_BASALT = reg("smooth_basalt", new Block(stone()));
    public static final Block BLACKSTONE = reg("blackstone", new Block(stone()));
    public static final Block POLISHED_BLACKSTONE = reg("polished_blackstone", new Block(stone()));
    public static final Block POLISHED_BLACKSTONE_BRICKS = reg("polished_blackstone_bricks", new Block(stone()));
    public static final Block BEDROCK = reg("bedrock", new Block(stone().strength(-1.0f, 3600000.0f).noLootTable()));
    public static final Block CRYING_OBSIDIAN = reg("crying_obsidian", new Block(stone().strength(50.0f, 1200.0f).lightLevel(s -> 10)));
    public static final Block MAGMA_BLOCK = reg("magma_block", new Block(stone().lightLevel(s -> 3)));
    public static final Block IRON_ORE = reg("iron_ore", new Block(stone().strength(3.0f)));
    public static final Block DEEPSLATE_IRON_ORE = reg("deepslate_iron_ore", new Block(stone().strength(4.5f, 3.0f)));
    public static final Block COPPER_ORE = reg("copper_ore", new Block(stone().strength(3.0f)));
    public static final Block DEEPSLATE_COPPER_ORE = reg("deepslate_copper_ore", new Block(stone().strength(4.5f, 3.0f)));
    public static final Block IRON_BLOCK = reg("iron_block", new Block(stone().strength(5.0f, 6.0f).mapColor(MapColor.METAL)));
    public static final Block BONE_BLOCK = reg("bone_block", new RotatedPillarBlock(stone().strength(2.0f)));
    /**
     * No snowy property here, unlike Minecraft's grass block.
     */
    public static final Block GRASS_BLOCK = reg("grass_block", new Block(Properties.of().strength(0.6f)));
    public static final Block COARSE_DIRT = reg("coarse_dirt", new Block(Properties.of().strength(0.5f)));
    public static final Block DIRT_PATH = reg("dirt_path", new Block(Properties.of().strength(0.65f)));
    public static final Block GRAVEL = reg("gravel", new Block(Properties.of().strength(0.6f)));
    public static final Block SNOW_BLOCK = reg("snow_block", new Block(Properties.of().strength(0.2f)));
    public static final Block POWDER_SNOW = reg("powder_snow", new Block(Properties.of().strength(0.25f).noCollission()));
    public static final Block PACKED_ICE = reg("packed_ice", new Block(Properties.of().strength(0.5f)));
    public static final Block OAK_PLANKS = reg("oak_planks", new Block(wood()));
    public static final Block SPRUCE_PLANKS = reg("spruce_planks", new Block(wood()));
    public static final Block DARK_OAK_PLANKS = reg("dark_oak_planks", new Block(wood()));
    /**
     * A plain block here, so it never connects to neighbours, unlike Minecraft's fence with its
     * side properties and waterlogging.
     */
    public static final Block SPRUCE_FENCE = reg("spruce_fence", new Block(wood().noOcclusion()));
    public static final Block SMITHING_TABLE = reg("smithing_table", new Block(wood().strength(2.5f)));
    public static final Block RED_WOOL = reg("red_wool", new Block(Properties.of().strength(0.8f).mapColor(MapColor.COLOR_RED)));
    public static final Block GLASS = reg("glass", new TransparentBlock(Properties.of().strength(0.3f).sound(SoundType.GLASS).noOcclusion()));
    public static final Block GLOWSTONE = reg("glowstone", new Block(Properties.of().strength(0.3f).sound(SoundType.GLASS).lightLevel(s -> 15)));
    public static final Block LANTERN = reg("lantern", new LanternBlock(Properties.of().strength(3.5f).sound(SoundType.LANTERN).lightLevel(s -> 15).noOcclusion()));
    /**
     * A plain block here, without the skull's rotation property.
     */
    public static final Block SKELETON_SKULL = reg("skeleton_skull", new Block(Properties.of().strength(1.0f).noOcclusion()));
    public static final Block LIGHT = reg("light", new LightBlock(Properties.of().replaceable().noCollission().noLootTable()
            .strength(-1.0f, 3600000.8f).lightLevel(s -> s.getValue(LightBlock.LEVEL))));
    public static final Block SEAGRASS = reg("seagrass", new WaterPlant(plant()));
    /**
     * Tall seagrass here has no upper or lower half property.
     */
    public static final Block TALL_SEAGRASS = reg("tall_seagrass", new WaterPlant(plant()));
    public static final Block KELP = reg("kelp", new KelpBlock(Properties.of().noCollission().instabreak()));
    public static final Block KELP_PLANT = reg("kelp_plant", new WaterPlant(Properties.of().noCollission().instabreak()));
    public static final Block SEA_PICKLE = reg("sea_pickle", new SeaPickleBlock(Properties.of().noOcclusion()
            .lightLevel(s -> s.getValue(SeaPickleBlock.WATERLOGGED) ? 3 + 3 * s.getValue(SeaPickleBlock.PICKLES) : 0)));
    public static final Block STRUCTURE_BLOCK = reg("structure_block", new Block(Properties.of().strength(-1.0f, 3600000.0f).noLootTable()));
    public static final Block TUBE_CORAL_BLOCK = reg("tube_coral_block", new Block(stone()));
    public static final Block BRAIN_CORAL_BLOCK = reg("brain_coral_block", new Block(stone()));
    public static final Block BUBBLE_CORAL_BLOCK = reg("bubble_coral_block", new Block(stone()));
    public static final Block FIRE_CORAL_BLOCK = reg("fire_coral_block", new Block(stone()));
    public static final Block HORN_CORAL_BLOCK = reg("horn_coral_block", new Block(stone()));
    /**
     * These corals never dry out or turn dead out of water, which Minecraft's living corals do
     * through scheduled ticks.
     */
    public static final Block TUBE_CORAL = reg("tube_coral", new Waterloggable(coral()));
    public static final Block BRAIN_CORAL = reg("brain_coral", new Waterloggable(coral()));
    public static final Block BUBBLE_CORAL = reg("bubble_coral", new Waterloggable(coral()));
    public static final Block FIRE_CORAL = reg("fire_coral", new Waterloggable(coral()));
    public static final Block HORN_CORAL = reg("horn_coral", new Waterloggable(coral()));
    public static final Block TUBE_CORAL_FAN = reg("tube_coral_fan", new Waterloggable(coral()));
    public static final Block BRAIN_CORAL_FAN = reg("brain_coral_fan", new Waterloggable(coral()));
    public static final Block BUBBLE_CORAL_FAN = reg("bubble_coral_fan", new Waterloggable(coral()));
    public static final Block FIRE_CORAL_FAN = reg("fire_coral_fan", new Waterloggable(coral()));
    public static final Block HORN_CORAL_FAN = reg("horn_coral_fan", new Waterloggable(coral()));
    public static final Block TUBE_CORAL_WALL_FAN = reg("tube_coral_wall_fan", new BaseCoralWallFanBlock(coral()));
    public static final Block BRAIN_CORAL_WALL_FAN = reg("brain_coral_wall_fan", new BaseCoralWallFanBlock(coral()));
    public static final Block BUBBLE_CORAL_WALL_FAN = reg("bubble_coral_wall_fan", new BaseCoralWallFanBlock(coral()));
    public static final Block FIRE_CORAL_WALL_FAN = reg("fire_coral_wall_fan", new BaseCoralWallFanBlock(coral()));
    public static final Block HORN_CORAL_WALL_FAN = reg("horn_coral_wall_fan", new BaseCoralWallFanBlock(coral()));

    private static Block reg(String id, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
        return block;
    }

    private static Properties stone() { return Properties.of().strength(1.5f, 6.0f).requiresCorrectToolForDrops(); }
    private static Properties wood() { return Properties.of().strength(2.0f, 3.0f).sound(SoundType.WOOD).mapColor(MapColor.WOOD); }
    private static Properties liquid() { return Properties.of().noCollission().replaceable().strength(100.0f).noLootTable(); }
    private static Properties plant() { return Properties.of().noCollission().replaceable().instabreak(); }
    private static Properties coral() { return Properties.of().noCollission().instabreak(); }

    // A liquid block: its fluid state is the fluid's source.
    private static class Liquid extends Block {
        private final Fluid fluid;
        Liquid(Fluid fluid, Properties properties) { super(properties); this.fluid = fluid; }
        @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
        @Override protected FluidState getFluidState(BlockState state) { return fluid.getSource(false); }
    }

    // A plant that always stands in water.
    private static class WaterPlant extends Block {
        WaterPlant(Properties properties) { super(properties); }
        @Override protected FluidState getFluidState(BlockState state) { return Fluids.WATER.getSource(false); }
    }

    // A block that may hold water (corals and coral fans).
    private static class Waterloggable extends Block implements SimpleWaterloggedBlock {
        static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
        Waterloggable(Properties properties) { super(properties); registerDefaultState(defaultBlockState().setValue(WATERLOGGED, true)); }
        @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(WATERLOGGED); }
        @Override protected FluidState getFluidState(BlockState state) { return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state); }
    }
}
