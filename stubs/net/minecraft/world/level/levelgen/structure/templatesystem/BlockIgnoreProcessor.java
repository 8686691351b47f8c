// Stand-in for Minecraft's BlockIgnoreProcessor (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

// Drops the listed blocks from a placement.
public class BlockIgnoreProcessor extends StructureProcessor {
    public static final BlockIgnoreProcessor STRUCTURE_BLOCK = new BlockIgnoreProcessor(List.of(Blocks.STRUCTURE_BLOCK));

    private final List<Block> toIgnore;

    public BlockIgnoreProcessor(List<Block> toIgnore) { this.toIgnore = List.copyOf(toIgnore); }

    @Override
    @Nullable
    public StructureTemplate.StructureBlockInfo processBlock(StructureTemplate.StructureBlockInfo info, StructurePlaceSettings settings) {
        return toIgnore.contains(info.state().getBlock()) ? null : info;
    }
}
