// Stand-in for Minecraft's StructureProcessor (host API; see README).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;

// Changes or drops a template block as it is placed.
public abstract class StructureProcessor {
    @Nullable public abstract StructureTemplate.StructureBlockInfo processBlock(StructureTemplate.StructureBlockInfo info, StructurePlaceSettings settings);
}
