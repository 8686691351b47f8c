/*
 * Poses the valley wolf each frame from the render arguments. The constructor finds the head, jaw,
 * four legs and tail under the body part. setupAnim first resets every part to its baked pose,
 * then writes the head look, a diagonal leg gait, a tail sway and the jaw opening, so no rotation
 * carries over from the last frame.
 */
package com.alrotro.client.model;

import com.alrotro.entity.ValleyWolfEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/** Valley wolf (plain and alpha layers share the part names): trotting legs, tail wag, snapping jaw. */
public class ValleyWolfModel<T extends ValleyWolfEntity> extends HierarchicalModel<T> {

    private final ModelPart root, head, jaw, legFl, legFr, legBl, legBr, tail;

    public ValleyWolfModel(ModelPart root) {
        this.root = root;
        ModelPart body = root.getChild("body");
        head = body.getChild("head");
        jaw = head.getChild("jaw");
        legFl = body.getChild("leg_fl");
        legFr = body.getChild("leg_fr");
        legBl = body.getChild("leg_bl");
        legBr = body.getChild("leg_br");
        tail = body.getChild("tail");
    }

    @Override
    public ModelPart root() {
        return root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                          float headPitch) {
        root.getAllParts().forEach(ModelPart::resetPose);
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        // Diagonal pairs step together.
        float step = Mth.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        legFl.xRot = step;
        legBr.xRot = step;
        legFr.xRot = -step;
        legBl.xRot = -step;
        tail.yRot = Mth.cos(ageInTicks * 0.2F) * 0.15F;
        // Added to the baked tail tilt that resetPose restored, so the tail rises further the
        // faster the wolf moves.
        tail.xRot += limbSwingAmount * 0.3F;
        // attackTime runs from 0 to 1 over a bite, so the jaw opens to 0.6 radians at 0.5 and is
        // shut at both ends.
        jaw.xRot = Mth.sin(attackTime * Mth.PI) * 0.6F;
    }
}
