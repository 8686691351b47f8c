/*
 * Adds a cheap rejection test to the beardifier's density computation. After the constructor runs,
 * it walks every rigid piece and every jigsaw junction and grows one padded box that covers them.
 * It then rewinds both iterators to the start, so the original compute loop still sees all
 * entries. The HEAD injection on compute returns 0 for any block outside that box and skips the
 * per-piece work; inside it, the original code runs unchanged.
 */
package com.alrotro.mixin;

import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import net.minecraft.world.level.levelgen.Beardifier;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * At construction, computes the bounding box of all rigid pieces and junctions, padded by 14 blocks, and
 * rewinds both iterators afterwards. compute then answers 0 at once for any position outside that box
 * instead of walking every piece.
 */
@Mixin(Beardifier.class)
public abstract class BeardifierMixin {

    @Shadow @Final protected ObjectListIterator<Beardifier.Rigid> pieceIterator;
    @Shadow @Final protected ObjectListIterator<JigsawJunction> junctionIterator;

    /**
     * The bounds start inverted so the first grow call sets real values. With no pieces or
     * junctions, min stays above max, and compute answers 0 for essentially every position.
     */
    @Unique private int hunters_almanac$minX = Integer.MAX_VALUE, hunters_almanac$minY = Integer.MAX_VALUE, hunters_almanac$minZ = Integer.MAX_VALUE;
    @Unique private int hunters_almanac$maxX = Integer.MIN_VALUE, hunters_almanac$maxY = Integer.MIN_VALUE, hunters_almanac$maxZ = Integer.MIN_VALUE;
    /**
     * Padding added on each side of every piece and junction; e.g. a piece spanning x 100..110
     * widens the box to at least x 86..124.
     */
    @Unique private static final int PAD = 14;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void hunters_almanac$bounds(ObjectListIterator<Beardifier.Rigid> rigidPieces, ObjectListIterator<JigsawJunction> junctions, CallbackInfo ci) {
        while (rigidPieces.hasNext()) {
            Beardifier.Rigid piece = rigidPieces.next();
            BoundingBox b = piece.box();
            // The piece's ground level can lie outside its own box, so the vertical range takes it
            // in too. E.g. minY 64, maxY 70 and delta -3 give gy 61 and a y range of 61..70 before
            // padding.
            final var gy = b.minY() + piece.groundLevelDelta();
            hunters_almanac$grow(b.minX(), Math.min(b.minY(), gy), b.minZ(), b.maxX(), Math.max(b.maxY(), gy), b.maxZ());
        }
        // Moves back as far as the iterator allows, to its first element, so compute walks the
        // full piece list again.
        rigidPieces.back(Integer.MAX_VALUE);
        while (junctions.hasNext()) {
            JigsawJunction j = junctions.next();
            // Each junction counts as a single point at its source ground position.
            hunters_almanac$grow(j.getSourceX(), j.getSourceGroundY(), j.getSourceZ(), j.getSourceX(), j.getSourceGroundY(), j.getSourceZ());
        }
        // Same rewind for junctions; without it compute would find the junction iterator already
        // exhausted.
        junctions.back(Integer.MAX_VALUE);
    }

    @Unique
    private void hunters_almanac$grow(int ax, int ay, int az, int bx, int by, int bz) {
        hunters_almanac$minX = Math.min(hunters_almanac$minX, ax - PAD);
        hunters_almanac$minY = Math.min(hunters_almanac$minY, ay - PAD);
        hunters_almanac$minZ = Math.min(hunters_almanac$minZ, az - PAD);
        hunters_almanac$maxX = Math.max(hunters_almanac$maxX, bx + PAD);
        hunters_almanac$maxY = Math.max(hunters_almanac$maxY, by + PAD);
        hunters_almanac$maxZ = Math.max(hunters_almanac$maxZ, bz + PAD);
    }

    @Inject(method = "compute", at = @At("HEAD"), cancellable = true)
    private void hunters_almanac$skipFar(DensityFunction.FunctionContext context, CallbackInfoReturnable<Double> cir) {
        final var x = context.blockX();
        final var y = context.blockY();
        final var z = context.blockZ();
        // Being outside the box on any one axis is enough to answer 0 without running the piece
        // and junction loops.
        if (y < hunters_almanac$minY || y > hunters_almanac$maxY || x < hunters_almanac$minX || x > hunters_almanac$maxX || z < hunters_almanac$minZ || z > hunters_almanac$maxZ) {
            cir.setReturnValue(0.0D);
        }
    }
}
