// Stand-in for Minecraft's Beardifier (host API; see README).
package net.minecraft.world.level.levelgen;

import it.unimi.dsi.fastutil.objects.ObjectListIterator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;

// Terrain adjustment around structure pieces; the stand-in's flat terrain needs none.
public class Beardifier implements DensityFunction {
    protected final ObjectListIterator<Rigid> pieceIterator;
    protected final ObjectListIterator<JigsawJunction> junctionIterator;

    protected Beardifier(ObjectListIterator<Rigid> pieceIterator, ObjectListIterator<JigsawJunction> junctionIterator) {
        this.pieceIterator = pieceIterator;
        this.junctionIterator = junctionIterator;
    }

    /**
     * Always 0 here; Minecraft's shapes terrain near pieces.
     */
    @Override public double compute(FunctionContext context) { return 0.0; }

    public record Rigid(BoundingBox box, int groundLevelDelta) { }
}
