// Stand-in for Minecraft's HumanoidModel (host API; see README).
package net.minecraft.client.model;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.EntityModel<T> {
    public enum ArmPose { ; }
}
