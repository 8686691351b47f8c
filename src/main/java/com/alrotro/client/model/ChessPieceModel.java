package com.alrotro.client.model;

import com.alrotro.entity.chess.BlackKingEntity;
import com.alrotro.entity.chess.ChessUnitEntity;

import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Skeletal model shared by every chess piece. Extends {@link HierarchicalModel}
 * so each piece animates by rotating its own {@link ModelPart} tree.
 *
 * <p>Hands, cape and neck are optional children of {@code body}; each is only
 * animated when the piece's layer defines it.
 */
public class ChessPieceModel<T extends LivingEntity> extends HierarchicalModel<T> {

    private final ModelPart root;
    private final ModelPart body;
    @Nullable private final ModelPart hand;
    @Nullable private final ModelPart rightHand;
    @Nullable private final ModelPart leftHand;
    @Nullable private final ModelPart cape;
    @Nullable private final ModelPart neck;
    private final ModelPart[] hands;

    public ChessPieceModel(final ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        this.hand = find(this.body, "hand");
        this.rightHand = find(this.body, "right_hand");
        this.leftHand = find(this.body, "left_hand");
        this.cape = find(this.body, "cape");
        this.neck = find(this.body, "neck");

        // Only the hands this layer defines are kept, so the bob loop never sees a null part.
        this.hands = Stream.of(this.hand, this.rightHand, this.leftHand)
                .filter(Objects::nonNull)
                .toArray(ModelPart[]::new);
    }

    @Nullable
    private static ModelPart find(final ModelPart parent, final String name) {
        return parent.hasChild(name) ? parent.getChild(name) : null;
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(final T entity, final float limbSwing, final float legSwing,
                          final float age, final float headYaw, final float headPitch) {
        // Reset all parts to their initial pose before stacking animation deltas
        // on top of them, so rotations don't accumulate across frames.
        this.root().getAllParts().forEach(ModelPart::resetPose);

        // Pieces that are not ChessUnitEntity never wind up.
        final boolean windingUp = entity instanceof ChessUnitEntity cue && cue.isWindingUp();

        // A gentle vertical float on the arms makes idle pieces feel alive.
        final float bob = Mth.sin(age * 0.09F);
        for (final ModelPart arm : this.hands) {
            arm.y += bob * 1.2F;
        }

        // Wind-up: lift the main arm up and back.
        final ModelPart arm = this.hand != null ? this.hand : this.rightHand;
        if (arm != null && windingUp) {
            arm.y -= 6.0F;
            arm.xRot -= 0.5F;
        }

        // Idle nudge on the neck so even stationary pieces look active.
        if (this.neck != null) {
            this.neck.xRot += Mth.sin(age * 0.07F) * 0.05F + (windingUp ? -0.25F : 0.0F);
        }

        // Attack swing reuses vanilla's `attackTime` (0→1 over the swing).
        final float swing = this.attackTime;
        if (swing > 0.0F) {
            // sin(swing * PI) rises from 0 to a peak of 1 at mid-swing and back to 0, so the swing
            // starts and ends in the rest pose.
            final float arc = Mth.sin(swing * Mth.PI);
            this.body.xRot += arc * 0.22F;
            if (arm != null) {
                arm.xRot += arc * 1.1F;
                arm.z -= arc * 4.0F;
            }
        }

        // Black king only: cape sway, a kneeling pose, and a raised right hand while winding up.
        if (entity instanceof BlackKingEntity king) {
            if (this.cape != null) {
                this.cape.xRot -= 0.04F + Mth.sin(age * 0.06F) * 0.04F;
            }

            // Kneeling takes priority over the raised wind-up hand; both hands drop 10 units (+y
            // is down).
            if (king.isKneeling()) {
                this.body.xRot += 0.32F;
                this.body.y += 4.0F;
                if (this.rightHand != null) this.rightHand.y += 10.0F;
                if (this.leftHand != null) this.leftHand.y += 10.0F;
            } else if (windingUp && this.rightHand != null) {
                this.rightHand.y -= 10.0F;
            }
        }
    }
}
