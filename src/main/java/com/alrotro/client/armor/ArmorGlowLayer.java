/*
 * Runs after the wearer's model is drawn, with the wearer's transforms already on the pose stack.
 * For each armour slot holding a glowing ModelArmorItem, it fetches that set's model for the slot
 * from ArmorModels. It then copies the wearer's pose onto that model and draws it once more in an
 * emissive render type.
 */
package com.alrotro.client.armor;

import com.alrotro.AlroTro;
import com.alrotro.diving.ModelArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Full-bright pass over worn glowing armour: each such piece's model is redrawn, posed like the
 * wearer and showing only its slot's parts, with the set's "_glow" texture.
 */
public class ArmorGlowLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    /**
     * Hand slots are left out, so held items never get a glow pass here.
     */
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public ArmorGlowLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : SLOTS) {
            if (!(entity.getItemBySlot(slot).getItem() instanceof ModelArmorItem armor) || !armor.glow) continue;
            HumanoidModel<LivingEntity> model = ArmorModels.model(armor.set, slot);
            // Copies pose, crouching and arm state from the wearer so the glow lines up; the
            // double cast only bridges the generic types.
            getParentModel().copyPropertiesTo((HumanoidModel<T>) (HumanoidModel<?>) model);
            // The slot visibility vanilla armour uses.
            model.setAllVisible(false);
            // Hiding everything first matters, since otherwise each slot would redraw every part
            // of the model.
            switch (slot) {
                case HEAD -> model.head.visible = model.hat.visible = true;
                case CHEST -> model.body.visible = model.rightArm.visible = model.leftArm.visible = true;
                case LEGS -> model.body.visible = model.rightLeg.visible = model.leftLeg.visible = true;
                // FEET is the only slot left for the default branch.
                default -> model.rightLeg.visible = model.leftLeg.visible = true;
            }
            // RenderType.eyes draws the texture additively without lighting, so FULL_BRIGHT is
            // passed in place of the given light. For example, a set named x reads
            // textures/models/armor/x_glow.png in the mod's namespace.
            model.renderToBuffer(pose, buffers.getBuffer(RenderType.eyes(
                    AlroTro.id("textures/models/armor/" + armor.set + "_glow.png"))), LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        }
    }
}
