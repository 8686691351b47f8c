/*
 * Runs a boat-based jet ski whose controls work only while fuel, kept in synced entity data, is
 * above zero. On the client that drives it, forward input adds a push along the facing direction.
 * Each server tick tops fuel up from the slot item through VehicleFuel.refill and burns one unit
 * while a rider is moving. Each client tick eases lean and pitch values, spawns wake particles and
 * keeps the engine sound going. Colour, fuel and the slot item are saved to NBT, and colour, name
 * and fuel carry over to the dropped item through toItem.
 */
package com.alrotro.vehicle.jetski;

import com.alrotro.client.vehicle.EngineSound;
import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModVehicles;
import com.alrotro.vehicle.FuelMenu;
import com.alrotro.vehicle.VehicleFuel;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/** Fuel-powered, dyeable jet ski with a fuel slot. */
public class JetSkiEntity extends Boat implements HasCustomInventoryScreen {
    /**
     * Also the upper bound in setFuel and the maximum the menu reads at index 1; at one unit per
     * moving tick and 20 ticks per second, 36,000 is 30 minutes of driving.
     */
    public static final int CAPACITY = 36_000; // ticks of running while moving

    /**
     * Seat offsets in blocks from the entity origin, before they are rotated by yaw; the driver
     * sits 0.05 forward and the passenger 0.6 back.
     */
    public static final double SEAT_Y = 0.76;
    public static final double DRIVER_Z = 0.05;
    public static final double PASSENGER_Z = -0.6;

    /**
     * Client-only visual state; the O fields hold the previous tick's values and are copied at the
     * start of each client update.
     */
    public float steer, steerO, pitch, pitchO;
    /**
     * Yaw seen on the previous client tick, used to measure how fast the craft is turning.
     */
    private float lastYawR;

    /**
     * Velocity added on each tick the throttle is held in water, on top of what Boat does with the
     * forward input.
     */
    private static final double BOOST = 0.045;
    /**
     * Colour and fuel are synced, so the client can gate input and the engine sound on fuel
     * without asking the server.
     */
    private static final EntityDataAccessor<Integer> DATA_COLOR = SynchedEntityData.defineId(JetSkiEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_FUEL = SynchedEntityData.defineId(JetSkiEntity.class, EntityDataSerializers.INT);
    /**
     * Single fuel slot shared with the menu, refilled from in tick, dropped on destroy and saved
     * under FuelItem.
     */
    private final SimpleContainer fuelSlot = new SimpleContainer(1);
    private boolean throttle;
    /**
     * Starts at the origin, so the first tick's speed is the distance from the origin.
     */
    private Vec3 lastPos = Vec3.ZERO;

    /**
     * Gives the menu live values: index 0 is current fuel and any other index is CAPACITY; set is
     * ignored, so the menu cannot change them.
     */
    private final ContainerData data = new ContainerData() {
        @Override public int get(int i) { return i == 0 ? fuel() : CAPACITY; }
        @Override public void set(int i, int v) { }
        @Override public int getCount() { return 2; }
    };

    public JetSkiEntity(EntityType<? extends Boat> type, Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // New entities start gray and empty until JetSkiItem or NBT loading sets real values.
        builder.define(DATA_COLOR, DyeColor.GRAY.getId());
        builder.define(DATA_FUEL, 0);
    }

    public DyeColor color() { return DyeColor.byId(entityData.get(DATA_COLOR)); }
    public void setColor(DyeColor color) { entityData.set(DATA_COLOR, color.getId()); }
    public int fuel() { return entityData.get(DATA_FUEL); }
    /**
     * Clamped, e.g. 40,000 is stored as 36,000 and -5 as 0.
     */
    public void setFuel(int fuel) { entityData.set(DATA_FUEL, Mth.clamp(fuel, 0, CAPACITY)); }

    // ═══ Control: no input without fuel ═══

    @Override
    public void setInput(boolean left, boolean right, boolean forward, boolean backward) {
        // With zero fuel all four inputs reach Boat as false, so the craft can only drift.
        boolean hasFuel = fuel() > 0;
        throttle = hasFuel && forward;
        super.setInput(hasFuel && left, hasFuel && right, hasFuel && forward, hasFuel && backward);
    }

    @Override
    public void tick() {
        super.tick();

        // Only the instance simulating this entity locally on the client applies the extra push.
        if (isControlledByLocalInstance() && this.level().isClientSide) {
            // Throttle on forward input
            if (throttle && isInWater()) {
                // With yaw 0 the push is (0, 0, +BOOST); with yaw 90 it is (-BOOST, 0, 0).
                float rad = getYRot() * Mth.DEG_TO_RAD;
                setDeltaMovement(getDeltaMovement().add(-Mth.sin(rad) * BOOST, 0, Mth.cos(rad) * BOOST));
            }
        }

        // Fuel drain while actually moving with a rider
        double speed = position().subtract(lastPos).horizontalDistance();
        // Speed is horizontal blocks moved since the previous tick, measured on both sides before
        // lastPos moves on.
        lastPos = position();
        if (!level().isClientSide) {
            // A one-element array lets refill hand back the new fuel; setFuel is called only when
            // it returns true.
            int[] f = {fuel()};
            if (VehicleFuel.refill(fuelSlot, 0, f, CAPACITY)) setFuel(f[0]);
            // Below 0.03 blocks per tick, idling or slow drifting burns no fuel.
            if (getControllingPassenger() != null && speed > 0.03) {
                if (fuel() > 0) {
                    setFuel(fuel() - 1);
                    // The message fires only on the tick fuel reaches exactly 0, and the true flag
                    // sends it to the action bar.
                    if (fuel() == 0 && getControllingPassenger() instanceof Player p) {
                        p.displayClientMessage(Component.translatable("message.hunters_almanac.out_of_fuel"), true);
                    }
                }
            }
        } else {
            steerO = steer; pitchO = pitch;
            // Wrapping makes 359 to 1 degree read as a 2 degree turn, not -358.
            float dYaw = Mth.wrapDegrees(getYRot() - lastYawR);
            lastYawR = getYRot();
            // visual lean from turning + acceleration
            float lean = Mth.clamp(dYaw / 6f, -1f, 1f) * (float) Math.min(1.0, 0.3 + speed * 2);
            // Steer moves 30% of the way to the lean each tick; pitch moves 20% toward speed × 9,
            // capped at 7.
            steer += (lean - steer) * 0.3f;
            pitch += (Mth.clamp((float) (speed * 9), 0f, 7f) - pitch) * 0.2f;
            if (speed > 0.12 && isInWater() && getControllingPassenger() != null) {
                float rad = getYRot() * Mth.DEG_TO_RAD;
                // The point is 1.4 blocks behind the craft, the opposite of the push direction.
                double ox = getX() + Mth.sin(rad) * 1.4, oz = getZ() - Mth.cos(rad) * 1.4;
                for (int i = 0; i < 2; i++) {
                    level().addParticle(ParticleTypes.SPLASH, ox + (random.nextDouble() - 0.5) * 0.3, getY() + 0.35,
                        oz + (random.nextDouble() - 0.5) * 0.3, -Mth.sin(rad) * -0.1, 0.25 + speed * 0.4, Mth.cos(rad) * -0.1);
                }
                level().addParticle(ParticleTypes.CLOUD, ox, getY() + 0.5, oz, 0, 0.05, 0);
            }
            // Engine drone while running with fuel and a driver
            EngineSound.ensure(this, () -> isAlive() && fuel() > 0 && getControllingPassenger() != null,
                0.7f);
            // Heavier spray above 0.25 needs no rider and can fire in the same tick as the lighter
            // wake.
            if (speed > 0.25 && isInWater()) {
                float rad = getYRot() * Mth.DEG_TO_RAD;
                double ox = getX() + Mth.sin(rad) * 1.4, oz = getZ() - Mth.cos(rad) * 1.4;
                for (int i = 0; i < 3; i++) {
                    level().addParticle(ParticleTypes.SPLASH, ox + (random.nextDouble() - 0.5) * 0.8, getY() + 0.3,
                        oz + (random.nextDouble() - 0.5) * 0.8, 0, 0.2, 0);
                }
                level().addParticle(ParticleTypes.BUBBLE, ox, getY(), oz, 0, 0, 0);
            }
        }
    }

    /**
     * Null turns off the boat's paddle sound.
     */
    @Override @Nullable protected SoundEvent getPaddleSound(){ return null; }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // A first passenger (0) or an entity not found (-1) gets the driver seat; any later
        // passenger gets the rear seat.
        int idx = getPassengers().indexOf(passenger);
        double z = idx <= 0 ? DRIVER_Z : PASSENGER_Z;
        return new Vec3(0, SEAT_Y, z).yRot(-getYRot() * Mth.DEG_TO_RAD);
    }

    // ═══ Interaction ═══

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (player.isSecondaryUseActive() && held.getItem() instanceof DyeItem dye) {
            DyeColor dyeColor = dye.getDyeColor();
            // The same colour returns PASS without using up the dye or reaching Boat.
            if (dyeColor == color()) return InteractionResult.PASS;
            if (!level().isClientSide) {
                setColor(dyeColor);
                held.consume(1, player);
                level().playSound(null, this, SoundEvents.DYE_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
                gameEvent(GameEvent.ENTITY_INTERACT, player);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        return super.interact(player, hand);
    }

    @Override
    public void openCustomInventoryScreen(Player player) {
        // The menu works on this entity's own slot and live data, so changes show up at once.
        player.openMenu(new SimpleMenuProvider((id, inv, p) -> new FuelMenu(id, inv, fuelSlot, data, this),
            Component.translatable("entity.hunters_almanac.jet_ski")));
    }

    @Override
    public Item getDropItem() { return ModVehicles.JET_SKI_ITEM.get(); }

    @Override
    public void destroy(Item item) {
        // The passed item is ignored; toItem keeps colour, name and fuel, and the slot item drops
        // as a separate stack.
        this.kill();
        if (level().getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS)) {
            spawnAtLocation(toItem());
            if (!fuelSlot.getItem(0).isEmpty()) spawnAtLocation(fuelSlot.removeItemNoUpdate(0));
        }
    }

    public ItemStack toItem() {
        ItemStack stack = new ItemStack(ModVehicles.JET_SKI_ITEM.get());
        stack.set(DataComponents.CUSTOM_NAME, getCustomName());
        stack.set(DataComponents.BASE_COLOR, color());
        stack.set(ModComponents.FUEL.get(), fuel());
        return stack;
    }

    /**
     * Pick-block gives a plain item without colour or fuel.
     */
    @Override public ItemStack getPickResult() { return new ItemStack(ModVehicles.JET_SKI_ITEM.get()); }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putInt("Color", color().getId());
        compound.putInt("Fuel", fuel());
        // An empty slot writes no key, which loading reads back as an empty stack.
        if (!fuelSlot.getItem(0).isEmpty()) compound.put("FuelItem", fuelSlot.getItem(0).save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        setColor(DyeColor.byId(compound.getInt("Color")));
        // Saved fuel passes through setFuel's clamp on load.
        setFuel(compound.getInt("Fuel"));
        fuelSlot.setItem(0, compound.contains("FuelItem")
            ? ItemStack.parseOptional(registryAccess(), compound.getCompound("FuelItem")) : ItemStack.EMPTY);
    }
}
