// Stand-in for Minecraft's WalkAnimationState (host API; see README).
package net.minecraft.world.entity;

// Limb swing: a speed that eases toward the target each tick and a position that advances by it.
public class WalkAnimationState {
    private float speedOld, speed, position;

    public void update(float targetSpeed, float factor) {
        speedOld = speed;
        speed += (Math.min(targetSpeed, 1.0F) - speed) * factor;
        position += speed;
    }

    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }
    public float position(float partialTick) { return position - speed * (1.0F - partialTick); }
}
