// Stand-in for Minecraft's Boat (host API; see README).
package net.minecraft.world.entity.vehicle;

import javax.annotation.Nullable;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// A rideable boat for two: the first rider steers with the inputs; it moves without collision.
public abstract class Boat extends VehicleEntity {
    private boolean inputLeft, inputRight, inputUp, inputDown;
    private float deltaRotation;

    public Boat(EntityType<? extends Boat> type, Level level) { super(type, level); }

    public void setInput(boolean left, boolean right, boolean forward, boolean backward) {
        inputLeft = left;
        inputRight = right;
        inputUp = forward;
        inputDown = backward;
    }

    @Override
    public void tick() {
        if (getHurtTime() > 0) setHurtTime(getHurtTime() - 1);
        if (getDamage() > 0) setDamage(getDamage() - 1);
        super.tick();
        if (isControlledByLocalInstance()) {
            if (isVehicle()) controlBoat();
            // No gravity, buoyancy or water drag applies here, only the 0.9 slowdown, unlike
            // Minecraft's boats.
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.9));
        }
    }

    // Left/right turn it (one degree a tick, eased), forward pushes 0.04 and back 0.005 along its heading.
    private void controlBoat() {
        float push = 0;
        if (inputLeft) deltaRotation--;
        if (inputRight) deltaRotation++;
        if (inputRight != inputLeft && !inputUp && !inputDown) push += 0.005F;
        setYRot(getYRot() + deltaRotation);
        deltaRotation *= 0.9F;
        if (inputUp) push += 0.04F;
        if (inputDown) push -= 0.005F;
        double yaw = Math.toRadians(getYRot());
        setDeltaMovement(getDeltaMovement().add(-Math.sin(yaw) * push, 0, Math.cos(yaw) * push));
    }

    @Nullable
    @Override
    public LivingEntity getControllingPassenger() { return getFirstPassenger() instanceof LivingEntity living ? living : null; }

    /**
     * Only the two-rider limit is checked here. Minecraft also refuses riders while the boat is
     * under water.
     */
    @Override protected boolean canAddPassenger(Entity passenger) { return getPassengers().size() < 2; }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.isSecondaryUseActive()) return InteractionResult.PASS;
        if (level().isClientSide) return InteractionResult.sidedSuccess(true);
        return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    /**
     * Always null in this stub, while Minecraft picks a paddle sound for water or for land.
     */
    @Nullable protected SoundEvent getPaddleSound() { return null; }
}
