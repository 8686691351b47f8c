/*
 * Exercises the diving gear on a server with a player placed in a water pool. Oxygen tanks are
 * attached to and split from helmets by crafting, and air is topped up from the tank only when the
 * player is submerged and out of breath. Other tests cover the helmet tank slot, pressure damage
 * in the abyss biome and what protects from it, and the red-eye smithing upgrade with its suit
 * speed and night vision. The oxygen station that charges tanks and the dive scooter with its
 * trail of light blocks come last. The helpers build world state, and the tests then tick the
 * level and read air, health, attributes, item components and block states.
 */
package com.alrotro.diving;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModAbyss;
import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModVehicles;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class DivingTest {
    // A fresh server and a player at (x, y, z) in a 9x9 pool of still water from the bottom up to y 62.
    static ServerPlayer diver(double x, double y, double z) {
        ServerPlayer p = StandInServer.join(StandInServer.start(27), "diver", x, y, z);
        // The (int) casts truncate toward zero, so x = 0.5 gives columns -4 to 4; flag 3 both
        // updates neighbours and sends the change to clients.
        for (BlockPos b : BlockPos.betweenClosed((int) x - 4, -64, (int) z - 4, (int) x + 4, 62, (int) z + 4))
            p.level().setBlock(b, Blocks.WATER.defaultBlockState(), 3);
        return p;
    }

    /**
     * Builds a stack of any item with its oxygen amount set through the tank's setter; used for
     * tanks and for loaded helmets alike.
     */
    static ItemStack withOxygen(Item item, int oxygen) {
        ItemStack s = new ItemStack(item);
        OxygenTankItem.setOxygen(s, oxygen);
        return s;
    }

    /**
     * Turns the components recorded on the player into strings so they can be compared with the
     * expected message keys.
     */
    static List<String> shown(ServerPlayer p) { return p.shown.stream().map(Component::getString).toList(); }

    @Test
    void oxygenTankCombinesRefillsAirAndSplits() {
        ServerPlayer p = diver(0.5, 40, 0.5);
        ServerLevel level = p.serverLevel();
        ItemStack e = ItemStack.EMPTY;
        // Helmet top-left and tank bottom-right with empties between: the recipe must match with
        // the two items apart in a 2 by 2 grid.
        CraftingInput attach = CraftingInput.of(2, 2, List.of(new ItemStack(ModDiving.DIVING_HELMET.get()), e, e, withOxygen(ModDiving.OXYGEN_TANK.get(), 1000)));
        CraftingRecipe recipe = level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, attach, level).orElseThrow().value();
        // Attaching leaves nothing behind in the grid; the tank goes wholly into the helmet.
        assertTrue(recipe.getRemainingItems(attach).stream().allMatch(ItemStack::isEmpty));
        ItemStack helmet = recipe.assemble(attach, level.registryAccess());
        p.setItemSlot(EquipmentSlot.HEAD, helmet);
        for (int i = 0; i < 2; i++) { // out of breath each time: 1000 -> 700 -> 400 (low)
            p.setAirSupply(0);
            level.tick();
        }
        // Each tick with zero air refills it to the full 300, taking 300 from the tank as the loop
        // comment traces.
        assertEquals(300, p.getAirSupply());
        // Only one warning although two draws ran: the low message comes when the tank drops to
        // 400, not on the draw to 700.
        assertEquals(List.of("message.hunters_almanac.oxygen_low"), shown(p));
        CraftingInput draw = CraftingInput.of(1, 1, List.of(helmet));
        // The same recipe works both ways: a lone loaded helmet in a 1 by 1 grid matches it to
        // split the tank back off.
        assertSame(recipe, level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, draw, level).orElseThrow().value());
        ItemStack tank = recipe.assemble(draw, level.registryAccess());
        assertTrue(tank.is(ModDiving.OXYGEN_TANK.get()) && OxygenTankItem.oxygen(tank) == 400);
        // 400 oxygen shows as a bar one pixel wide; tankBar shows 13 as the widest.
        assertEquals(1, tank.getItem().getBarWidth(tank));
        // The helmet comes back as a remaining item with its oxygen component removed, not set to
        // zero.
        ItemStack left = recipe.getRemainingItems(draw).get(0);
        assertTrue(left.is(ModDiving.DIVING_HELMET.get()) && !left.has(ModComponents.OXYGEN.get()));
    }

    @Test
    void oxygenIsDrawnOnlyWhenNeeded() {
        ServerPlayer p = diver(0.5, 40, 0.5);
        ItemStack helmet = withOxygen(ModDiving.DIVING_HELMET.get(), 150);
        p.setItemSlot(EquipmentSlot.HEAD, helmet);
        p.setAirSupply(285); // small deficit: left alone
        p.level().tick();
        // A deficit of 15 does not trigger a draw, so air stays as set.
        assertEquals(285, p.getAirSupply());
        p.setAirSupply(0); // the last of the tank
        p.level().tick();
        // With only 150 left the draw gives what remains instead of a full 300 and empties the
        // tank.
        assertEquals(150, p.getAirSupply());
        assertEquals(0, OxygenTankItem.oxygen(helmet));
        assertEquals(List.of("message.hunters_almanac.oxygen_empty"), shown(p));
        // An empty tank gives nothing, so air stays at 0.
        p.setAirSupply(0);
        p.level().tick();
        assertEquals(0, p.getAirSupply());
        OxygenTankItem.setOxygen(helmet, 3000);
        p.teleportTo(0.5, 63, 0.5); // head above the water
        p.setAirSupply(100);
        p.level().tick();
        assertEquals(100, p.getAirSupply());
        p.teleportTo(0.5, 40, 0.5);
        // Creative mode skips the draw too, even though the player is under water and 200 short.
        p.getAbilities().instabuild = true;
        p.level().tick();
        assertEquals(100, p.getAirSupply());
        p.getAbilities().instabuild = false;
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModDiving.ABYSSAL_HELMET.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModDiving.ABYSSAL_CHESTPLATE.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModDiving.ABYSSAL_LEGGINGS.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModDiving.ABYSSAL_BOOTS.get()));
        p.level().tick();
        assertEquals(300, p.getAirSupply()); // full abyssal set: no tank needed
    }

    @Test
    void tankBar() {
        StandInLoader.start(false);
        OxygenTankItem tank = ModDiving.OXYGEN_TANK.get();
        // The bar shows even when no oxygen has been set, at width 0.
        assertTrue(tank.isBarVisible(new ItemStack(tank)));
        assertEquals(0, tank.getBarWidth(new ItemStack(tank)));
        assertEquals(7, tank.getBarWidth(withOxygen(tank, 1800)));
        // An amount far past the range still gives 13, so the width is capped.
        assertEquals(13, tank.getBarWidth(withOxygen(tank, 9999)));
    }

    @Test
    void helmetTankSlotRules() {
        ServerPlayer p = diver(0.5, 70, 0.5);
        // The slot stores its tank on whatever helmet the player wears, so its state follows the
        // head slot.
        HelmetTankSlot slot = new HelmetTankSlot(p);
        ItemStack tank = withOxygen(ModDiving.OXYGEN_TANK.get(), 900);
        // No helmet on the head: the slot is switched off and accepts nothing.
        assertFalse(slot.isActive());
        assertFalse(slot.mayPlace(tank));
        slot.set(tank); // no helmet: dropped
        assertFalse(slot.hasItem());
        ItemStack helmet = new ItemStack(ModDiving.DIVING_HELMET.get());
        p.setItemSlot(EquipmentSlot.HEAD, helmet);
        // Once a diving helmet is worn the slot opens, but only for tanks and one at a time.
        assertTrue(slot.isActive() && slot.mayPickup(p) && slot.mayPlace(tank));
        assertFalse(slot.mayPlace(new ItemStack(ModDiving.DIVING_BOOTS.get())));
        assertEquals(1, slot.getMaxStackSize());
        // Placing the tank writes its 900 onto the helmet, and reading the slot gives a tank with
        // the same amount.
        slot.set(tank);
        assertEquals(900, OxygenTankItem.oxygen(helmet));
        assertEquals(900, OxygenTankItem.oxygen(slot.getItem()));
        // Removing returns a tank holding the 900, strips the oxygen component from the helmet and
        // leaves the slot empty.
        ItemStack taken = slot.remove(1);
        assertEquals(900, OxygenTankItem.oxygen(taken));
        assertFalse(helmet.has(ModComponents.OXYGEN.get()));
        assertFalse(slot.hasItem());
        // In creative mode the slot closes again even with a helmet on.
        p.getAbilities().instabuild = true;
        assertFalse(slot.isActive() || slot.mayPlace(tank) || slot.mayPickup(p));
    }

    @Test
    void helmetTankRecipeRefusesOtherGrids() {
        ServerLevel level = StandInServer.start(27).overworld();
        HelmetTankRecipe recipe = new HelmetTankRecipe(CraftingBookCategory.EQUIPMENT);
        ItemStack helmet = new ItemStack(ModDiving.DIVING_HELMET.get()), loaded = withOxygen(ModDiving.DIVING_HELMET.get(), 9),
                tank = withOxygen(ModDiving.OXYGEN_TANK.get(), 9), e = ItemStack.EMPTY;
        // Each grid is one row as wide as its list: a plain helmet alone, an already loaded helmet
        // with a tank, a helmet with a loaded helmet, a tank alone, a helmet with two tanks, and a
        // tank with an unrelated item.
        for (List<ItemStack> grid : List.of(List.of(helmet, e), List.of(loaded, tank), List.of(helmet, loaded), List.of(tank, e),
                List.of(helmet, tank.copy(), tank), List.of(helmet, tank, new ItemStack(ModDiving.RED_EYE.get()))))
            assertFalse(recipe.matches(CraftingInput.of(grid.size(), 1, grid), level), grid::toString);
    }

    // Health lost by the diver over one second (pressure strikes every 20 ticks).
    static float secondOfDiving(ServerPlayer p) {
        float before = p.getHealth();
        for (int i = 0; i < 20; i++) p.level().tick();
        return before - p.getHealth();
    }

    static void abyssAround(ServerPlayer p) {
        // Sets the abyss biome over a 9 by 9 column around the player's block, from the bottom up
        // to y 40, which is above the depth of 20 where pressure starts.
        var abyss = p.server.registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(ModAbyss.ABYSS_BIOME);
        int x = p.blockPosition().getX(), z = p.blockPosition().getZ();
        for (BlockPos b : BlockPos.betweenClosed(x - 4, -64, z - 4, x + 4, 40, z + 4)) p.level().setBiome(b, abyss);
    }

    /**
     * Puts the given helmet on with the plain diving chestplate, leggings and boots, so the suit
     * is only uniform when the helmet is a diving helmet.
     */
    static void suit(ServerPlayer p, ItemStack helmet) {
        p.setItemSlot(EquipmentSlot.HEAD, helmet);
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModDiving.DIVING_CHESTPLATE.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModDiving.DIVING_LEGGINGS.get()));
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModDiving.DIVING_BOOTS.get()));
    }

    @Test
    void divingSuitPressureAndRedEye() {
        ServerPlayer p = diver(60.5, 10, 0.5);
        abyssAround(p);
        assertEquals(2.625F, secondOfDiving(p), 1e-4); // 2 + (20 - 10) / 16
        // Base speed is read while no suit is worn, so the bonuses below are checked as multiples
        // of it.
        double base = p.getAttributeValue(Attributes.MOVEMENT_SPEED);
        ServerLevel level = p.serverLevel();
        SmithingRecipeInput smith = new SmithingRecipeInput(new ItemStack(ModDiving.RED_EYE.get()), new ItemStack(ModDiving.DIVING_HELMET.get()), ItemStack.EMPTY);
        // Smithing with the red eye as template, a plain diving helmet as base and nothing as
        // addition yields the marked helmet.
        ItemStack redEye = level.getRecipeManager().getRecipeFor(RecipeType.SMITHING, smith, level).orElseThrow().value().assemble(smith, level.registryAccess());
        assertTrue(redEye.has(ModComponents.RED_EYE.get()) && redEye.hasFoil());
        suit(p, redEye);
        assertEquals(0, secondOfDiving(p)); // the full suit holds the pressure
        // Under water the full suit gives 5 percent more speed.
        assertEquals(base * 1.05, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertNotNull(p.getEffect(MobEffects.NIGHT_VISION));
        // At y 70 the player is above the pool, which ends at 62, and the bonus there is 20
        // percent.
        p.teleportTo(60.5, 70, 0.5);
        p.level().tick();
        assertEquals(base * 1.2, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void redEyeAndSuitRules() {
        ServerPlayer p = diver(120.5, 70, 0.5); // above the water
        ServerLevel level = p.serverLevel();
        ItemStack eye = new ItemStack(ModDiving.RED_EYE.get()), helmet = new ItemStack(ModDiving.DIVING_HELMET.get()), e = ItemStack.EMPTY;
        RedEyeSmithingRecipe recipe = new RedEyeSmithingRecipe();
        ItemStack marked = recipe.assemble(new SmithingRecipeInput(eye, helmet, e), level.registryAccess());
        // Refused inputs: something in the addition slot, a helmet already marked, a tank as base,
        // and a helmet as template.
        for (SmithingRecipeInput in : List.of(new SmithingRecipeInput(eye, helmet, eye), new SmithingRecipeInput(eye, marked, e),
                new SmithingRecipeInput(eye, new ItemStack(ModDiving.OXYGEN_TANK.get()), e), new SmithingRecipeInput(helmet, helmet, e)))
            assertFalse(recipe.matches(in, level), in::toString);
        double base = p.getAttributeValue(Attributes.MOVEMENT_SPEED);
        suit(p, marked);
        // Ten ticks in the full marked suit, but standing above the water.
        for (int i = 0; i < 10; i++) level.tick();
        assertNull(p.getEffect(MobEffects.NIGHT_VISION)); // only under water
        // Taking off the boots breaks the suit and the speed returns exactly to base.
        p.setItemSlot(EquipmentSlot.FEET, e);
        level.tick();
        assertEquals(base, p.getAttributeValue(Attributes.MOVEMENT_SPEED)); // no full suit, no speed
    }

    @Test
    void pressureOnlyDeepInHighPressureBiomesUnprotected() {
        ServerPlayer p = diver(80.5, 10, 0.5);
        assertEquals(0, secondOfDiving(p)); // plain biome
        abyssAround(p);
        // Still under water at y 25, since the pool reaches 62, but above the depth where pressure
        // starts.
        p.teleportTo(80.5, 25, 0.5);
        assertEquals(0, secondOfDiving(p)); // above Y 20
        p.teleportTo(80.5, -60, 0.5);
        // 80 is the depth below y 20, the same scale that gives 2.625 at y 10.
        assertEquals(7, secondOfDiving(p)); // 2 + 80 / 16
        suit(p, new ItemStack(ModDiving.ABYSSAL_HELMET.get())); // a mixed suit protects nothing
        assertEquals(7, secondOfDiving(p));
        // Creative mode takes no pressure damage.
        p.getAbilities().instabuild = true;
        assertEquals(0, secondOfDiving(p));
        p.getAbilities().instabuild = false;
        // A droplet placed at the same depth; the second argument forces the ride, so boarding
        // cannot be refused.
        var sub = ModVehicles.DROPLET.get().create(p.level());
        sub.moveTo(80.5, -60, 0.5, 0, 0);
        p.level().addFreshEntity(sub);
        assertTrue(p.startRiding(sub, true));
        p.tickCount = 19; // boarded just before the pressure strikes, while still in water
        float health = p.getHealth(), hull = sub.hull();
        p.level().tick();
        // Still in water, so being aboard is what keeps the strike off.
        assertTrue(p.isInWater());
        assertEquals(health, p.getHealth());
        assertEquals(hull, sub.hull()); // not passed on to the hull either
    }

    @Test
    void oxygenStationChargesTankUntilFluidAbove() {
        ServerPlayer p = diver(20.5, 70, 0.5);
        ServerLevel level = p.serverLevel();
        // The station stands one block east of the player's block, at y 70, above the pool.
        BlockPos pos = new BlockPos(21, 70, 0);
        level.setBlock(pos, ModDiving.OXYGEN_STATION.get().defaultBlockState(), 3);
        BlockState state = level.getBlockState(pos);
        // Using the block with an empty hand opens its menu for the player.
        state.useWithoutItem(level, p, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        OxygenStationMenu menu = assertInstanceOf(OxygenStationMenu.class, p.containerMenu);
        p.getInventory().setItem(0, withOxygen(ModDiving.OXYGEN_TANK.get(), 100));
        menu.quickMoveStack(p, 28); // shift-click the hotbar tank into the station
        assertTrue(menu.hasTank() && p.getInventory().getItem(0).isEmpty());
        level.tick();
        level.tick();
        // Two ticks raise 100 to 136, so the station charges 18 per tick.
        assertEquals(136, menu.oxygen());
        assertTrue(menu.charging());
        // Water placed on top of the station stops charging, and the amount stays where it was.
        level.setBlock(pos.above(), Blocks.WATER.defaultBlockState(), 3);
        level.tick();
        assertEquals(136, menu.oxygen());
        assertTrue(menu.blocked() && !menu.charging());
        // Breaking it with drops on must hand back the tank, still holding its 136.
        level.destroyBlock(pos, true, p);
        // The drop is looked for within one block around the station's position.
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(pos).inflate(1)).get(0);
        assertEquals(136, OxygenTankItem.oxygen(drop.getItem()));
    }

    @Test
    void oxygenStationRules() {
        ServerPlayer p = diver(20.5, 70, 0.5);
        ServerLevel level = p.serverLevel();
        BlockPos pos = new BlockPos(21, 70, 0);
        level.setBlock(pos, ModDiving.OXYGEN_STATION.get().defaultBlockState(), 3);
        OxygenStationBlockEntity be = (OxygenStationBlockEntity) level.getBlockEntity(pos);
        OxygenStationMenu menu = new OxygenStationMenu(1, p.getInventory(), OxygenStationMenu.containerOf(be),
                OxygenStationMenu.dataOf(be), net.minecraft.world.inventory.ContainerLevelAccess.create(level, pos));
        // A helmet without oxygen is refused, but any oxygen component, even 5, lets a helmet in.
        assertFalse(menu.slots.get(0).mayPlace(new ItemStack(ModDiving.DIVING_HELMET.get())));
        assertTrue(menu.slots.get(0).mayPlace(withOxygen(ModDiving.DIVING_HELMET.get(), 5)));
        be.setTank(withOxygen(ModDiving.DIVING_HELMET.get(), OxygenTankItem.MAX - 5)); // a loaded helmet charges too
        // One tick from MAX - 5 lands exactly on MAX, so charging does not overshoot.
        level.tick();
        assertEquals(OxygenTankItem.MAX, menu.oxygen());
        // A full tank no longer counts as charging.
        assertFalse(menu.charging());
        // Shift-clicking the tank slot moves the helmet back to the player and empties the
        // station.
        assertFalse(menu.quickMoveStack(p, 0).isEmpty()); // back to the player
        assertFalse(menu.hasTank());
    }

    @Test
    void diveScooterThrustsAndLightsAhead() {
        ServerPlayer p = diver(40.5, 40, 0.5);
        ServerLevel level = p.serverLevel();
        // Slot 0 is the selected hotbar slot, so whatever it becomes is what the main hand holds.
        p.getInventory().setItem(0, new ItemStack(ModAbyss.UNDERWATER_THRUSTER.get()));
        level.tick(); // the old thruster turns into a scooter
        ItemStack scooter = p.getMainHandItem();
        assertInstanceOf(DiveScooterItem.class, scooter.getItem());
        p.setXRot(0); p.setYRot(0); // looking south (+z)
        // Using the scooter starts it; it keeps running while the item is held in use.
        scooter.getItem().use(level, p, InteractionHand.MAIN_HAND);
        assertTrue(DiveScooterItem.running(p));
        level.tick();
        // One tick of thrust already moves the player south faster than 0.05 per tick.
        assertTrue(p.getDeltaMovement().z > 0.05);
        // The light is expected 2.5 blocks ahead of the eye; being under water, it must be
        // waterlogged.
        BlockPos ahead = BlockPos.containing(p.getEyePosition().add(0, 0, 2.5));
        BlockState lit = level.getBlockState(ahead);
        assertTrue(lit.is(ModDiving.DIVE_LIGHT.get()) && lit.getValue(DiveLightBlock.WATERLOGGED));
        p.releaseUsingItem();
        // Twenty ticks after release the light is gone and water is back in its place.
        for (int i = 0; i < 20; i++) level.tick();
        assertTrue(level.getBlockState(ahead).is(Blocks.WATER));
    }

    @Test
    void diveScooterRules() {
        ServerPlayer p = diver(100.5, 62, 0.5); // feet in the top water block, eyes in the air
        ServerLevel level = p.serverLevel();
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModDiving.DIVE_SCOOTER.get()));
        // The eye block is taken at the surface; the wall and the lights below are all placed
        // relative to it, above the water.
        BlockPos eye = BlockPos.containing(p.getEyePosition());
        level.setBlock(eye.offset(0, 0, 8), Blocks.STONE.defaultBlockState(), 3); // a wall 8 blocks ahead
        p.teleportTo(100.5, 40, 0.5);
        p.setXRot(90); // diving straight down
        p.getMainHandItem().getItem().use(level, p, InteractionHand.MAIN_HAND);
        // Fifteen ticks of thrust straight down, enough to reach the speed cap.
        for (int i = 0; i < 15; i++) level.tick();
        assertEquals(0.62 * 0.91, p.getDeltaMovement().length(), 1e-6); // capped, then slowed by the water step
        p.releaseUsingItem();
        // Back at the surface, facing south with level pitch, from rest.
        p.moveTo(100.5, 62, 0.5, 0, 0);
        p.setDeltaMovement(Vec3.ZERO);
        p.getMainHandItem().getItem().use(level, p, InteractionHand.MAIN_HAND);
        level.tick();
        BlockState near = level.getBlockState(eye.offset(0, 0, 3));
        // The light 3 blocks ahead sits in air, so it is not waterlogged.
        assertTrue(near.is(ModDiving.DIVE_LIGHT.get()) && !near.getValue(DiveLightBlock.WATERLOGGED));
        assertTrue(level.getBlockState(eye.offset(0, 0, 5)).is(ModDiving.DIVE_LIGHT.get()));
        assertTrue(level.getBlockState(eye.offset(0, 0, 12)).isAir()); // not past the wall
        p.releaseUsingItem();
        for (int i = 0; i < 20; i++) level.tick();
        // After release the light in the air turns back to air, not water.
        assertTrue(level.getBlockState(eye.offset(0, 0, 3)).isAir());
        p.teleportTo(100.5, 70, 0.5); // out of the water: no use
        assertEquals(InteractionResult.PASS, p.getMainHandItem().getItem().use(level, p, InteractionHand.MAIN_HAND).getResult());
        assertFalse(p.isUsingItem());
    }
}
