/*
 * Runs a submarine vehicle as one entity plus a row of collision parts that follow its hull
 * segments, with pilot and gunner seats, fuel, ammo and storage. Each tick, the side that controls
 * the sub runs physics(), which moves it through moveWithCollision() and the per-segment footprint
 * test. Only a piloting client feeds setInputs() values into physics(); a server-driven sub gets
 * zero input and only drifts, sinks and collides. The server burns fuel, refills from the fuel
 * slot and, every other tick, rebuilds the cabin's air blocks (pocket) and light blocks (lights).
 * Both are recorded so that the world blocks can be restored when the hull moves or the entity is
 * destroyed. Seats, fuel, hull, ammo counts, impulses and hold targets travel to clients through
 * synced entity data.
 */
package com.alrotro.vehicle.sub;

import com.alrotro.client.vehicle.EngineSound;
import com.alrotro.client.vehicle.SubAmbience;
import com.alrotro.diving.PressureProof;
import com.alrotro.network.SubSyncPayload;
import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModMaterials;
import com.alrotro.registry.ModSounds;
import com.alrotro.vehicle.FuelMenu;
import com.alrotro.vehicle.VehicleFuel;
import com.alrotro.vehicle.weapon.HarpoonEntity;
import com.alrotro.vehicle.weapon.TorpedoEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Base class for submarines: a multi-part vehicle whose cabin holds an air pocket, with pilot
 * and gunner seats, fuel, storage, ammo and light blocks placed in the world.
 */
public abstract class SubmarineEntity extends VehicleEntity implements PressureProof {

    // ---- data-driven configuration ----

    public abstract SubLayout layout();

    /**
     * Part i gets id + i + 1, so with id 500 and three parts they take 501, 502 and 503. hullParts
     * is null until the constructor assigns it, so a call before then only sets the sub's own id.
     */
    @Override
    public void setId(int id) {
        super.setId(id);
        if (hullParts != null) {
            for (int i = 0; i < hullParts.length; i++) {
                hullParts[i].setId(id + i + 1);
            }
        }
    }

    /**
     * Upper bound applied by setFuel; FuelMenu also reads it as the second fuelData value.
     */
    public abstract int fuelCapacity();

    /**
     * Amount added to fuelFrac per server tick while piloted and moving more than 0.02 blocks; a
     * tenth of it is added when nearly still.
     */
    public abstract float fuelPerTick();

    /**
     * Velocity added per physics tick along thrustDir at full forward input; physics() halves it
     * in reverse and quarters it while held.
     */
    public abstract double thrust();

    /**
     * Degrees of yaw per tick at full turn input, before physics() scales it by 0.4 to 1 according
     * to horizontal speed.
     */
    public abstract float turnRate();

    /**
     * Rows of nine storage slots; a value of 6 opens a 9x6 chest menu, any other value uses the
     * 9x2 menu type.
     */
    public abstract int storageRows();

    /**
     * Count of leading ammo slots that hold torpedoes; the harpoon slots follow them.
     */
    public abstract int torpedoSlots();

    public abstract int harpoonSlots();

    /**
     * Cap for setHull; plate repairs add a fixed fraction of it.
     */
    public abstract float maxHull();

    public abstract int maxPassengers();

    /**
     * When true, the pilot's button 0 toggles the headlights instead of launching a torpedo.
     */
    public abstract boolean switchableLights();

    public abstract Item getDropItem();

    // ---- synced state ----

    private static final EntityDataAccessor<Integer> DATA_FUEL =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.INT);
    /**
     * Entity id of the pilot seat's occupant, or -1 when the seat is free.
     */
    private static final EntityDataAccessor<Integer> DATA_PILOT =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.INT);
    /**
     * Entity id of the gunner seat's occupant, or -1 when the seat is free.
     */
    private static final EntityDataAccessor<Integer> DATA_GUNNER =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_HULL =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Headlight switch; the headlight beam lights up only while this is set and the sub is
     * running.
     */
    private static final EntityDataAccessor<Boolean> DATA_LIGHTS =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Mirrors blackoutTicks > 0 so clients see a blackout; powered() reads it.
     */
    private static final EntityDataAccessor<Boolean> DATA_DARK =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.BOOLEAN);
    /** low 16 = torpedo count, high 16 = harpoon count. */
    private static final EntityDataAccessor<Integer> DATA_AMMO =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.INT);
    /** A velocity impulse with a counter, so each one is applied once. */
    private static final EntityDataAccessor<Vector3f> DATA_IMPULSE =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.VECTOR3);
    /**
     * Bumped on every impulse; tick() compares it with impulseSeen so that each change adds the
     * stored vector once.
     */
    private static final EntityDataAccessor<Integer> DATA_IMPULSE_N =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.INT);
    /** Whether the sub is being held at DATA_HOLD_AT — physics steers toward it. */
    private static final EntityDataAccessor<Boolean> DATA_HELD =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Target point that physics() pulls the hull's mid height toward while DATA_HELD is set.
     */
    private static final EntityDataAccessor<Vector3f> DATA_HOLD_AT =
            SynchedEntityData.defineId(SubmarineEntity.class, EntityDataSerializers.VECTOR3);

    /** Max body pitch from the dive planes. */
    private static final float MAX_PITCH = 40F;

    /** The hull's collidable parts, one per layout segment. */
    private final HullPart[] hullParts;
    /**
     * MIN_VALUE means no counter seen yet, so the first tick only records the current count and
     * does not replay an impulse that is already stored.
     */
    private int impulseSeen = Integer.MIN_VALUE;
    /**
     * Tick of the last hold() call; serverTick lets go once more than 10 ticks pass without a
     * renewal.
     */
    private int holdStamp;

    /** Fuel input slot. */
    protected final SimpleContainer fuelSlot = new SimpleContainer(1);
    /** Storage; sized by storageRows(). */
    protected final SimpleContainer storage;
    /** [0, torpedoSlots) torpedoes, then harpoons. */
    protected final SimpleContainer ammo;

    /** Local-space foot position per passenger. */
    private final Map<Integer, Vec3> local = new HashMap<>();
    /**
     * Positions where updateLights placed a light block or gave a SubAirBlock a light level; saved
     * so they can be cleared after a reload.
     */
    private final Set<BlockPos> lights = new HashSet<>();
    /** Blocks displaced by the cabin's air, restored once the cabin moves away. */
    private final Map<BlockPos, BlockState> pocket = new HashMap<>();
    /**
     * Null until the first pocket pass, so that pass always recomputes.
     */
    private Vec3 pocketAt = null;
    /**
     * Yaw and pitch at the last pocket recompute, compared against the current pose to skip small
     * changes.
     */
    private float pocketYaw;
    private float pocketPitch;

    /**
     * Fractional fuel accumulator; only whole units are taken from the synced fuel value.
     */
    private float fuelFrac;
    /**
     * Ticks left before the next torpedo or harpoon shot, counted down in serverTick.
     */
    private int fireCooldown;
    private int harpoonCooldown;
    /** Set while we eject riders ourselves — lets allowsDismount pass. */
    private boolean exiting;
    /**
     * Ticks of blackout remaining; while positive, updateLights treats the sub as not running.
     */
    private int blackoutTicks;

    /**
     * Yaw at the start of the tick; positionRider turns riders by the difference, and the rudder
     * animation reads it.
     */
    private float lastYaw;
    /**
     * Position at the end of the previous serverTick, used to tell a moving sub from an idle one
     * for fuel burn.
     */
    private Vec3 lastServerPos = Vec3.ZERO;

    // Pilot input, set via setInputs.
    private float inForward, inTurn, inVertical;

    // Client lerp.
    private int lerpSteps;
    /**
     * Target pose from the last lerpTo; tickLerp steps toward it while lerpSteps > 0.
     */
    private double lerpX, lerpY, lerpZ, lerpYRot, lerpXRot;

    /**
     * Animation values; each O field holds the previous tick's value, copied in tick() before the
     * new one is computed.
     */
    public float propSpin, propSpinO;
    public float rudder, rudderO, planes, planesO;
    public float hatch, hatchO;
    /**
     * Submerged state from the previous client tick, used to play the hatch sound only when it
     * changes.
     */
    private boolean hatchClosed;

    /**
     * Read-only view for FuelMenu: index 0 reports the current fuel and any other index the
     * capacity; set() ignores writes, so the menu cannot change fuel.
     */
    private final ContainerData fuelData = new ContainerData() {
        @Override
        public int get(int index) {
            return index == 0 ? fuel() : fuelCapacity();
        }

        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    /**
     * noPhysics and no gravity hand all movement to physics() and moveWithCollision().
     */
    protected SubmarineEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
        SubLayout layout = layout();
        // One collision part per layout segment, each 2 * half wide and as tall as the hull.
        this.hullParts = new HullPart[layout.segments().length];
        for (int i = 0; i < hullParts.length; i++) {
            hullParts[i] = new HullPart(this, (float) (layout.half() * 2.0), (float) layout.height());
        }
        // Reserve consecutive ids for the hull parts right after ours.
        setId(ENTITY_COUNTER.getAndAdd(hullParts.length + 1) + 1);
        // Nine slots per storage row, so 2 rows give 18 slots.
        this.storage = new SimpleContainer(storageRows() * 9);
        this.ammo = new SimpleContainer(torpedoSlots() + harpoonSlots());
        // Any change to the ammo slots recomputes the packed counts that clients display.
        this.ammo.addListener(c -> updateAmmoCount());
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public PartEntity<?>[] getParts() {
        // Returns the live array, so positions set in placeHullParts are what the level sees.
        return hullParts;
    }

    /** Move the collision parts along the hull's segments. */
    private void placeHullParts() {
        // Guards calls made while hullParts is not yet assigned.
        if (hullParts == null) return;
        double[] segs = layout().segments();
        for (int i = 0; i < hullParts.length; i++) {
            // Each part is centred on its segment's offset along the hull's local z axis, at keel
            // height, through the current yaw and pitch.
            Vec3 p = toWorld(new Vec3(0, 0, segs[i]));
            HullPart part = hullParts[i];
            // Copies the current position into both previous-position fields before moving, so
            // interpolation runs from last tick's spot to the new one.
            part.xo = part.getX();
            part.yo = part.getY();
            part.zo = part.getZ();
            part.xOld = part.xo;
            part.yOld = part.yo;
            part.zOld = part.zo;
            part.setPos(p.x, p.y, p.z);
        }
    }

    /**
     * Defaults: both seats free (-1), hull 100 until setHull or loading sets it, headlights on, no
     * blackout, no hold.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_FUEL, 0);
        builder.define(DATA_PILOT, -1);
        builder.define(DATA_GUNNER, -1);
        builder.define(DATA_HULL, 100f);
        builder.define(DATA_LIGHTS, true);
        builder.define(DATA_DARK, false);
        builder.define(DATA_AMMO, 0);
        builder.define(DATA_IMPULSE, new Vector3f());
        builder.define(DATA_IMPULSE_N, 0);
        builder.define(DATA_HELD, false);
        builder.define(DATA_HOLD_AT, new Vector3f());
    }

    /** Queue a velocity impulse for whichever side simulates the sub. */
    public void impulse(Vec3 velocity) {
        // Only the latest vector is kept: two impulses before a tick raise the counter by two, but
        // tick() adds the last vector once.
        entityData.set(DATA_IMPULSE, velocity.toVector3f());
        entityData.set(DATA_IMPULSE_N, entityData.get(DATA_IMPULSE_N) + 1);
    }

    /** Hold the sub near a point (null = let go); physics steers it toward that point. */
    public void hold(@Nullable Vec3 at) {
        // Clearing the hold leaves the old target in DATA_HOLD_AT; only the flag matters to
        // physics().
        entityData.set(DATA_HELD, at != null);
        if (at != null) {
            entityData.set(DATA_HOLD_AT, at.toVector3f());
            // Each call renews the hold; serverTick drops it once more than 10 ticks pass without
            // one.
            holdStamp = tickCount;
        }
    }

    public boolean held() {
        return entityData.get(DATA_HELD);
    }

    public int fuel() {
        return entityData.get(DATA_FUEL);
    }

    public void setFuel(int value) {
        // With capacity 1000, setFuel(1200) stores 1000 and setFuel(-5) stores 0.
        entityData.set(DATA_FUEL, Mth.clamp(value, 0, fuelCapacity()));
    }

    public float hull() {
        return entityData.get(DATA_HULL);
    }

    public void setHull(float value) {
        // Clamped to [0, maxHull()], so hurt() can drive it to exactly 0 and repairs never
        // overshoot.
        entityData.set(DATA_HULL, Mth.clamp(value, 0f, maxHull()));
    }

    public boolean headlightsOn() {
        return entityData.get(DATA_LIGHTS);
    }

    public boolean engineOn() {
        // Depends on fuel alone; crew and blackout are checked by powered() and updateLights.
        return fuel() > 0;
    }

    public int torpedoCount() {
        // Low 16 bits of the packed ammo value.
        return entityData.get(DATA_AMMO) & 0xFFFF;
    }

    public int harpoonCount() {
        // Unsigned shift, so a harpoon count with the top bit set is not sign-extended.
        return entityData.get(DATA_AMMO) >>> 16;
    }

    private void updateAmmoCount() {
        // Only the server computes counts; clients read the synced value.
        if (level().isClientSide) return;
        int torpedoes = 0;
        int harpoons = 0;
        for (int i = 0; i < ammo.getContainerSize(); i++) {
            ItemStack stack = ammo.getItem(i);
            if (i < torpedoSlots()) {
                torpedoes += stack.getCount();
            } else {
                harpoons += stack.getCount();
            }
        }
        // Each count is capped at 65535 before packing; 3 torpedoes and 5 harpoons pack to 3 | (5
        // << 16) = 327683.
        entityData.set(DATA_AMMO, Math.min(torpedoes, 0xFFFF) | (Math.min(harpoons, 0xFFFF) << 16));
    }

    /** The entity in the pilot seat, if it is still aboard. */
    @Nullable
    public Entity pilot() {
        // Resolves the stored id and returns the entity only while it still rides this sub.
        int id = entityData.get(DATA_PILOT);
        if (id < 0) return null;
        Entity entity = level().getEntity(id);
        return entity != null && entity.getVehicle() == this ? entity : null;
    }

    @Nullable
    public Entity gunner() {
        int id = entityData.get(DATA_GUNNER);
        if (id < 0) return null;
        Entity entity = level().getEntity(id);
        return entity != null && entity.getVehicle() == this ? entity : null;
    }

    /** Which seat the rider is occupying, or null when it is just walking in the hull. */
    @Nullable
    public SubLayout.StationType seatOf(Entity rider) {
        // Compares ids with the synced seat values, so it works on both sides without the entity
        // lookup.
        if (rider.getId() == entityData.get(DATA_PILOT)) return SubLayout.StationType.PILOT;
        if (rider.getId() == entityData.get(DATA_GUNNER)) return SubLayout.StationType.GUNNER;
        return null;
    }

    // ---- model space ----

    /** Local -> world, client and server. */
    public Vec3 toWorld(Vec3 local) {
        // Uses the hull's current position, yaw and pitch.
        return toWorld(local, position(), getYRot(), getXRot());
    }

    /** World position the local point would sit at for a given hull position and yaw. */
    public Vec3 toWorld(Vec3 local, Vec3 pos, float yaw) {
        return toWorld(local, pos, yaw, getXRot());
    }

    /** ...and pitch. */
    public Vec3 toWorld(Vec3 local, Vec3 pos, float yaw, float pitch) {
        // Tilts about mid height first, then rotates by yaw. At yaw 0 this gives (pos.x - p.x,
        // pos.y + p.y, pos.z + p.z), so local +z is world +z and local +x is world -x. At yaw 90
        // the bow points toward world -x.
        Vec3 p = tilt(local, pitch);
        float r = yaw * Mth.DEG_TO_RAD;
        double sin = Mth.sin(r);
        double cos = Mth.cos(r);
        return new Vec3(pos.x - sin * p.z - cos * p.x, pos.y + p.y, pos.z + cos * p.z - sin * p.x);
    }

    /** Local-space tilt about the hull's mid height. */
    public Vec3 tilt(Vec3 local, float pitch) {
        // Zero pitch returns the input unchanged.
        if (pitch == 0) return local;
        double mid = layout().height() * 0.5;
        // Shifting to mid height before rotating and back afterwards makes the hull pivot about
        // its middle rather than its keel.
        Vec3 r = rotX(new Vec3(local.x, local.y - mid, local.z), pitch);
        return new Vec3(r.x, r.y + mid, r.z);
    }

    /** Rotate about local +x — positive tips the bow (+z) down. */
    private static Vec3 rotX(Vec3 v, float deg) {
        // At 90 degrees, (x, y, z) becomes (x, -z, y), so a point 1 ahead of centre drops to 1
        // below.
        double r = deg * Mth.DEG_TO_RAD;
        double sin = Math.sin(r);
        double cos = Math.cos(r);
        return new Vec3(v.x, v.y * cos - v.z * sin, v.z * cos + v.y * sin);
    }

    /** World direction -> local direction, yaw only. */
    public Vec3 toLocalDir(Vec3 dir) {
        // Inverse of the yaw step in toWorld: at yaw 0, world (dx, dy, dz) maps to (-dx, dy, dz).
        float r = getYRot() * Mth.DEG_TO_RAD;
        double sin = Mth.sin(r);
        double cos = Mth.cos(r);
        return new Vec3(-cos * dir.x - sin * dir.z, dir.y, -sin * dir.x + cos * dir.z);
    }

    /** World direction -> the sub's own frame, pitch included. */
    public Vec3 toLocalView(Vec3 dir) {
        // Undoes the hull's pitch after the yaw, giving a direction in the sub's own tilted frame.
        return rotX(toLocalDir(dir), -getXRot());
    }

    /** World position -> local space, pitch included. */
    public Vec3 toLocal(Vec3 worldPos) {
        // Reverses toWorld step by step: subtract position, undo yaw, then undo the mid-height
        // tilt.
        return untilt(toLocalDir(worldPos.subtract(position())));
    }

    /** Inverse of tilt for the current pitch. */
    private Vec3 untilt(Vec3 local) {
        return tilt(local, -getXRot());
    }

    /** The hull's current pitch. */
    public float aimPitch() {
        return getXRot();
    }

    /** The pilot's look pitch, clamped to MAX_PITCH. */
    private float pilotPitch() {
        // A pilot looking down 60 degrees gives 40; with no pilot the hull aims level.
        Entity pilot = pilot();
        return pilot == null ? 0f : Mth.clamp(pilot.getXRot(), -MAX_PITCH, MAX_PITCH);
    }

    /** Thrust follows the hull's yaw and pitch. */
    public Vec3 thrustDir() {
        // At pitch 0 this equals forward(); positive pitch gives negative y, so the sub dives
        // nose-down. At 30 degrees the y part is -0.5 and the horizontal part shrinks to about
        // 0.866.
        float yr = getYRot() * Mth.DEG_TO_RAD;
        float xr = aimPitch() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(yr) * Mth.cos(xr), -Mth.sin(xr), Mth.cos(yr) * Mth.cos(xr));
    }

    /** Powered while fueled, crewed and not blacked out. */
    public boolean powered() {
        // Fuel, at least one rider and no synced blackout.
        return engineOn() && !getPassengers().isEmpty() && !entityData.get(DATA_DARK);
    }

    // ---- riders ----

    /** Horizontal bow direction. */
    public Vec3 forward() {
        // Same as thrustDir() with pitch ignored; used as the pilot's torpedo aim.
        float yr = getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(yr), 0, Mth.cos(yr));
    }

    public Vec3 localPos(Entity rider) {
        // Seated riders sit 0.62 below their station's seat point; everyone else uses their
        // walking position.
        SubLayout.StationType station = seatOf(rider);
        if (station != null) {
            int index = layout().indexOf(station);
            Vec3 seat = layout().stations().get(index).seat();
            // Lower the seated body onto the seat.
            return new Vec3(seat.x, seat.y - 0.62, seat.z);
        }
        // Riders with no stored position stand at the layout's boarding point.
        return local.getOrDefault(rider.getId(), layout().board());
    }

    public void setLocalPos(Entity rider, Vec3 pos) {
        // Unlike receiveLocal, this neither checks the walk box nor broadcasts.
        local.put(rider.getId(), pos);
    }

    /** Walking position of the rider, ignoring any seat. */
    public Vec3 walkingPos(Entity rider) {
        return local.getOrDefault(rider.getId(), layout().board());
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Caps riders at maxPassengers(); startRiding in interactAt fails once this is reached.
        return getPassengers().size() < maxPassengers();
    }

    @Override
    protected void addPassenger(Entity passenger) {
        // Every new rider starts at the boarding point; the server then tells clients in range.
        super.addPassenger(passenger);
        local.put(passenger.getId(), layout().board());
        if (!level().isClientSide) {
            broadcastLocal(passenger, null);
        }
    }

    @Override
    protected void removePassenger(Entity passenger) {
        // Frees any seat the departing rider held, so the stored ids never point at someone who
        // left.
        super.removePassenger(passenger);
        local.remove(passenger.getId());
        if (passenger.getId() == entityData.get(DATA_PILOT)) {
            entityData.set(DATA_PILOT, -1);
        }
        if (passenger.getId() == entityData.get(DATA_GUNNER)) {
            entityData.set(DATA_GUNNER, -1);
        }
    }

    /**
     * True only while exit() or breakApart() is ejecting riders, or once the sub is removed or
     * dead.
     */
    public boolean allowsDismount() {
        return exiting || isRemoved() || !isAlive();
    }

    @Override
    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        // The eye point goes through the pitch and is then lowered by the eye height, so a rider's
        // head follows the tilt rather than its feet.
        if (!hasPassenger(passenger)) return;
        double eye = passenger.getEyeHeight();
        // Transform the eye point through the hull's pitch, then step back down to the feet.
        Vec3 feet = toWorld(localPos(passenger).add(0, eye, 0)).subtract(0, eye, 0);
        moveFunction.accept(passenger, feet.x, feet.y, feet.z);
        // Turn the rider along with the hull.
        float d = Mth.wrapDegrees(getYRot() - lastYaw);
        if (d != 0) {
            passenger.setYRot(passenger.getYRot() + d);
            passenger.setYHeadRot(passenger.getYHeadRot() + d);
            if (passenger instanceof LivingEntity living) {
                living.yBodyRot += d;
            }
        }
    }

    @Override
    public boolean shouldRiderSit() {
        return SubRenderState.riderSits(this);
    }

    @Override
    public boolean canRiderInteract() {
        return false;
    }

    @Override
    @Nullable
    public LivingEntity getControllingPassenger() {
        // Only a Player in the pilot seat counts as controlling, which isControlledByLocalInstance
        // and the input checks in tick() rely on.
        return pilot() instanceof Player player ? player : null;
    }

    /** Riders leave through the exit on top of the hull. */
    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity rider) {
        // The exit is lifted to at least 0.05 above the hull top: exit y 1.2 with height 2 gives
        // 2.05.
        Vec3 exit = layout().exit();
        return toWorld(new Vec3(exit.x, Math.max(exit.y, layout().height() + 0.05), exit.z));
    }

    /** Hull plates repair the hull; otherwise a click on the hatch boards the sub. */
    public InteractionResult interactAt(Player player, Vec3 world, InteractionHand hand) {
        // Riders are already aboard, so clicks from inside pass through.
        if (player.getVehicle() == this) return InteractionResult.PASS;
        ItemStack held = player.getItemInHand(hand);
        if (held.is(ModMaterials.HULL_PLATE.get()) || held.is(ModMaterials.HARDENED_HULL_PLATE.get())) {
            // A full hull passes, so no plate is consumed.
            if (hull() >= maxHull()) return InteractionResult.PASS;
            if (!level().isClientSide) {
                // With maxHull 200 a hardened plate adds 100 and a plain one 50; setHull clamps
                // the result.
                float gain = maxHull() * (held.is(ModMaterials.HARDENED_HULL_PLATE.get()) ? 0.5f : 0.25f);
                setHull(hull() + gain);
                held.consume(1, player);
                level().playSound(
                        null, this, SoundEvents.ANVIL_USE, SoundSource.NEUTRAL, 0.7f, 1.4f
                );
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // The hit vector is relative to the entity, so it is only unrotated and untilted before
        // testing against the hatch box grown by 0.4. A miss shows a hint and still consumes the
        // click.
        if (!layout().hatch().inflate(0.4).contains(untilt(toLocalDir(world)))) {
            if (!level().isClientSide) {
                player.displayClientMessage(Component.translatable("message.hunters_almanac.sub_hatch_hint"), true);
            }
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        if (!level().isClientSide) {
            // startRiding fails, for example, once canAddPassenger reports the passenger cap
            // reached.
            if (!player.startRiding(this)) return InteractionResult.PASS;
            level().playSound(null, this, ModSounds.SUB_HATCH_OPEN.get(), SoundSource.NEUTRAL, 0.8f, 1.1f);
            player.displayClientMessage(Component.translatable("message.hunters_almanac.sub_inside_hint"), true);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    /**
     * Returning PASS here leaves boarding and repairs to interactAt.
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Boarding and repairs go through interactAt.
        return InteractionResult.PASS;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * Water never pushes the sub; physics() applies its own drag and buoyancy rules.
     */
    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    /** Cull on the full hull length. */
    @Override
    public AABB getBoundingBoxForCulling() {
        // Grows the box horizontally by the last segment's offset plus half plus 2: last segment 4
        // and half 1.5 give 7.5 in every horizontal direction.
        double x = layout().segments()[layout().segments().length - 1] + layout().half() + 2;
        return getBoundingBox().inflate(x, 1, x);
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Renders out to 160 blocks.
        return distance < 160 * 160;
    }

    // ---- station use (server side) ----

    public void useStation(ServerPlayer player, int index) {
        // Ignores players not aboard and station indices outside the layout.
        if (player.getVehicle() != this || index < 0 || index >= layout().stations().size()) return;
        SubLayout.Station station = layout().stations().get(index);
        // Standing crew must be within reach of the station.
        if (seatOf(player) == null) {
            Vec3 low = walkingPos(player);
            if (station.box().distanceToSqr(low.add(0, 1.5, 0)) > 9) return;
        }
        switch (station.type()) {
            case PILOT, GUNNER -> takeSeat(player, station.type());
            case ENGINE -> player.openMenu(
                    new SimpleMenuProvider(
                            (id, inv, ply) -> new FuelMenu(id, inv, fuelSlot, fuelData, this),
                            Component.translatable("container.hunters_almanac.sub_engine")
                    )
            );
            // The menu type depends on storageRows, while the row count passed in is storageRows
            // itself.
            case STORAGE -> player.openMenu(
                    new SimpleMenuProvider((id, inv, ply) -> new ChestMenu(
                            storageRows() == 6 ? MenuType.GENERIC_9x6 : MenuType.GENERIC_9x2, id, inv, storage,
                            storageRows()
                    ) {
                        // Valid while the sub lives and the player is still aboard.
                        @Override
                        public boolean stillValid(Player p) {
                            return SubmarineEntity.this.isAlive() && p.getVehicle() == SubmarineEntity.this;
                        }
                    }, Component.translatable("container.hunters_almanac.sub_storage"))
            );
            // The slot counts are written to the open request so the client side of AmmoMenu can
            // build the same split.
            case AMMO -> player.openMenu(
                    new SimpleMenuProvider(
                            (id, inv, ply) -> new AmmoMenu(
                                    id, inv, ammo, torpedoSlots(), harpoonSlots(), this
                            ),
                            Component.translatable("container.hunters_almanac.sub_ammo")
                    ), buf -> {
                        buf.writeVarInt(torpedoSlots());
                        buf.writeVarInt(harpoonSlots());
                    }
            );
            // A ladder station leaves the sub the same way as exit().
            case LADDER -> exit(player);
            default -> {
            }
        }
    }

    /**
     * Using one's own seat stands up; a free seat is taken only by a player not already seated
     * elsewhere; otherwise nothing happens.
     */
    private void takeSeat(ServerPlayer player, SubLayout.StationType station) {
        EntityDataAccessor<Integer> accessor = station == SubLayout.StationType.PILOT ? DATA_PILOT : DATA_GUNNER;
        Entity occupant = station == SubLayout.StationType.PILOT ? pilot() : gunner();
        if (occupant == player) {
            // Using one's own seat again stands up.
            standUp(player);
        } else if (occupant == null && seatOf(player) == null) {
            entityData.set(accessor, player.getId());
            // Tell the new occupant what the seat does.
            player.displayClientMessage(
                    Component.translatable(station == SubLayout.StationType.PILOT
                            ? (switchableLights()
                                    ? "message.hunters_almanac.sub_pilot_lights"
                                    : "message.hunters_almanac.sub_pilot_torpedo")
                            : "message.hunters_almanac.sub_gunner"), true);
        }
    }

    /** Leave a chair, standing just beside the vacated seat. */
    public void standUp(ServerPlayer player) {
        // The rider is placed 0.5 below the seat and 0.85 toward local -z, away from the bow.
        SubLayout.StationType seat = seatOf(player);
        if (seat == null) return;
        Vec3 at = layout().stations().get(layout().indexOf(seat)).seat();
        Vec3 spot = new Vec3(at.x, at.y - 0.5, at.z - 0.85);
        if (seat == SubLayout.StationType.PILOT) {
            entityData.set(DATA_PILOT, -1);
            // Leaving the pilot seat stops the hull, so it does not keep coasting unpiloted.
            setDeltaMovement(Vec3.ZERO);
        } else {
            entityData.set(DATA_GUNNER, -1);
        }
        local.put(player.getId(), spot);
        // Clients learn the new walking spot, including the player who stood up.
        broadcastLocal(player, null);
    }

    public void exit(ServerPlayer player) {
        // The flag is raised only around stopRiding so allowsDismount passes for this one
        // dismount.
        exiting = true;
        player.stopRiding();
        exiting = false;
        Vec3 exit = layout().exit();
        // Same lifted exit point as getDismountLocationForPassenger; the teleport overrides
        // wherever the dismount left the player.
        Vec3 world = toWorld(new Vec3(exit.x, Math.max(exit.y, layout().height() + 0.05), exit.z));
        player.teleportTo(world.x, world.y, world.z);
        level().playSound(null, this, ModSounds.SUB_HATCH_CLOSE.get(), SoundSource.NEUTRAL, 0.8f, 1.1f);
    }

    /** Cut power and lights for the given number of ticks. */
    public void blackout(int ticks) {
        // Keeps the longer blackout: blackout(40) with 100 ticks left keeps 100.
        blackoutTicks = Math.max(blackoutTicks, ticks);
        // Called at once so the lights go out this tick; with blackoutTicks set, the mode changes
        // and every tracked light is cleared.
        updateLights();
        level().playSound(null, this, SoundEvents.BEACON_DEACTIVATE, SoundSource.NEUTRAL, 1f, 0.5f);
        for (Entity passenger : getPassengers()) {
            if (passenger instanceof Player victim) {
                victim.displayClientMessage(Component.translatable("message.hunters_almanac.sub_blackout"), true);
            }
        }
    }

    /** Button 0 fires a torpedo (or toggles the pilot's lights), button 1 the gunner's harpoon. */
    public void fire(ServerPlayer player, int button) {
        SubLayout.StationType station = seatOf(player);
        if (station == null) return;
        // On subs with switchable lights the pilot never fires; button 0 toggles the headlights
        // and other buttons do nothing.
        if (station == SubLayout.StationType.PILOT && switchableLights()) {
            if (button == 0) {
                entityData.set(DATA_LIGHTS, !headlightsOn());
                level().playSound(
                        null, this, SoundEvents.LEVER_CLICK, SoundSource.NEUTRAL, 0.6f,
                        headlightsOn() ? 1.2f : 0.9f
                );
            }
            return;
        }
        // Only the gunner's button 1 fires a harpoon; the gunner's button 0 and the pilot's button
        // 0 both launch torpedoes.
        boolean harpoon = station == SubLayout.StationType.GUNNER && button == 1;
        if (station == SubLayout.StationType.PILOT && button != 0) return;
        // Each weapon has its own cooldown, so a harpoon can fire while torpedoes reload.
        if (harpoon ? harpoonCooldown > 0 : fireCooldown > 0) return;

        // Take from the last filled slot of the chosen range.
        int start = harpoon ? torpedoSlots() : 0;
        int end = harpoon ? ammo.getContainerSize() : torpedoSlots();
        int slot = -1;
        // Keeps the last non-empty slot in the range, so ammo is drawn from the end first.
        for (int i = start; i < end; i++) {
            if (!ammo.getItem(i).isEmpty()) slot = i;
        }
        if (slot < 0) {
            player.displayClientMessage(
                    Component.translatable(
                            harpoon
                                    ? "message.hunters_almanac.no_harpoon"
                                    : "message.hunters_almanac.no_torpedo"
                    ), true
            );
            level().playSound(null, this, SoundEvents.DISPENSER_FAIL, SoundSource.NEUTRAL, 0.8f, 1f);
            // Short cooldown so the failure isn't repeated every tick.
            if (harpoon) harpoonCooldown = 10;
            else fireCooldown = 10;
            return;
        }
        // The pilot fires along the level bow direction; the gunner aims within 50 degrees of the
        // hull's yaw and 35 degrees of level, so a gunner looking 70 degrees off the bow fires at
        // 50.
        Vec3 aim = forward();
        if (station == SubLayout.StationType.GUNNER) {
            float yaw = Mth.clamp(Mth.wrapDegrees(player.getYRot() - getYRot()), -50, 50);
            aim = Vec3.directionFromRotation(Mth.clamp(player.getXRot(), -35, 35), getYRot() + yaw);
        }
        // The muzzle is placed from the layout before the shot, through the current pose.
        Vec3 muzzle = toWorld(harpoon ? layout().harpoon() : layout().torpedo());
        ammo.removeItem(slot, 1);
        if (harpoon) {
            HarpoonEntity spear = new HarpoonEntity(level(), player, this);
            spear.setPos(muzzle.x, muzzle.y, muzzle.z);
            spear.shoot(aim.x, aim.y, aim.z, 1.7f, 0f);
            level().addFreshEntity(spear);
            level().playSound(
                    null, muzzle.x, muzzle.y, muzzle.z, ModSounds.SUB_HARPOON_FIRE.get(),
                    SoundSource.NEUTRAL, 1.2f, 0.95f + random.nextFloat() * 0.1f
            );
            // Harpoons reload in 12 ticks; torpedoes take 30 from the pilot and 40 from the
            // gunner.
            harpoonCooldown = 12;
        } else {
            TorpedoEntity shot = new TorpedoEntity(level(), player, this);
            shot.setPos(muzzle.x, muzzle.y, muzzle.z);
            shot.shoot(aim.x, aim.y, aim.z, 0.55f, 0f);
            level().addFreshEntity(shot);
            level().playSound(
                    null, muzzle.x, muzzle.y, muzzle.z, ModSounds.SUB_TORPEDO_LAUNCH.get(),
                    SoundSource.NEUTRAL, 1.5f, 0.95f + random.nextFloat() * 0.1f
            );
            fireCooldown = station == SubLayout.StationType.GUNNER ? 40 : 30;
        }
    }

    /** Client-reported walking position, accepted only inside the walk box. */
    public void receiveLocal(ServerPlayer player, Vec3 pos) {
        // Accepted only from a standing rider whose point 0.1 above the feet lies inside the walk
        // box grown by 0.5; anything else is dropped without reply.
        if (player.getVehicle() == this && seatOf(player) == null
                && layout().walk().inflate(0.5).contains(pos.add(0, 0.1, 0))) {
            local.put(player.getId(), pos);
            // Sent to everyone in range except the reporter, whose client already has the
            // position.
            broadcastLocal(player, player);
        }
    }

    /**
     * Sends the rider's walking position to the players tracking this chunk.
     */
    private void broadcastLocal(Entity rider, @Nullable ServerPlayer except) {
        Vec3 pos = walkingPos(rider);
        SubSyncPayload payload = new SubSyncPayload(getId(), rider.getId(), (float) pos.x, (float) pos.y, (float) pos.z);
        for (ServerPlayer online : ((ServerLevel) level()).getChunkSource().chunkMap.getPlayers(chunkPosition(), false)) {
            if (online != except) {
                PacketDistributor.sendToPlayer(online, payload);
            }
        }
        // With no exclusion, a player rider missing from that list still gets its own position.
        if (except == null && rider instanceof ServerPlayer lateJoiner
                && !((ServerLevel) level()).getChunkSource().chunkMap
                .getPlayers(chunkPosition(), false).contains(lateJoiner)) {
            PacketDistributor.sendToPlayer(lateJoiner, payload);
        }
    }

    /** Pilot controls. */
    public void setInputs(float forward, float turn, float vertical) {
        // Stored only; tick() uses them just on the client that drives a fueled, piloted sub.
        this.inForward = forward;
        this.inTurn = turn;
        this.inVertical = vertical;
    }

    // ---- tick ----

    @Override
    public void tick() {
        // Captured before anything turns the hull this tick, so positionRider and the rudder see
        // this tick's turn.
        lastYaw = getYRot();
        // The hurt timer and damage decay by one each tick toward zero.
        if (getHurtTime() > 0) {
            setHurtTime(getHurtTime() - 1);
        }
        if (getDamage() > 0) setDamage(getDamage() - 1);
        super.tick();
        // Remote copies step toward the last received pose before physics runs.
        tickLerp();

        boolean drive = isControlledByLocalInstance();
        // Every side records a new counter value, but only the controlling side adds the impulse;
        // the first value seen is just recorded.
        int impulses = entityData.get(DATA_IMPULSE_N);
        if (impulses != impulseSeen) {
            if (drive && impulseSeen != Integer.MIN_VALUE) {
                setDeltaMovement(getDeltaMovement().add(new Vec3(entityData.get(DATA_IMPULSE))));
            }
            impulseSeen = impulses;
        }
        if (drive) {
            // Inputs only apply on the client of a fueled pilot.
            boolean applyInput = level().isClientSide
                    && getControllingPassenger() != null && engineOn();
            // Without input the sub still drifts, sinks and collides, with the server driving when
            // no local pilot controls it.
            physics(applyInput ? inForward : 0, applyInput ? inTurn : 0, applyInput ? inVertical : 0);
        }

        propSpinO = propSpin;
        // Clients that don't drive measure how far the sub actually moved.
        double speed = getDeltaMovement().length();
        if (level().isClientSide && !drive) {
            speed = position().subtract(xo, yo, zo).length();
        }
        if (engineOn() && getControllingPassenger() != null) {
            // The propeller turns 0.25 per tick plus twice the speed: speed 0.2 gives 0.65.
            propSpin += 0.25f + (float) speed * 2f;
        }
        if (level().isClientSide) {
            rudderO = rudder;
            planesO = planes;
            // The rudder eases 25% per tick toward -0.12 times the yaw change, clamped to +/-0.5:
            // a 5-degree turn targets -0.6, clamped to -0.5.
            float bank = Mth.wrapDegrees(getYRot() - lastYaw);
            rudder += (Mth.clamp(-bank * 0.12f, -0.5f, 0.5f) - rudder) * 0.25f;
            float climb = (float) (getY() - yo);
            // The planes follow vertical motion the same way, five times the climb clamped to
            // +/-0.4.
            planes += (Mth.clamp(climb * 5f, -0.4f, 0.4f) - planes) * 0.25f;
        }

        if (level().isClientSide) {
            clientTick(speed);
        } else {
            serverTick();
        }
        // Runs on both sides after movement, so collision parts always match this tick's pose.
        placeHullParts();
    }

    /** Hatch angle when fully closed. */
    public float hatchCloseAngle() {
        return 190f;
    }

    /** True when the block just above the exit hatch holds water. */
    public boolean fullySubmerged() {
        // Samples 0.7 above the exit; the sub's own air blocks count as water, so the cabin pocket
        // does not read as open air.
        return waterAt(BlockPos.containing(toWorld(layout().exit()).add(0, 0.7, 0)));
    }

    private void clientTick(double speed) {
        boolean under = fullySubmerged();
        // Hatch sounds play only on a change after the first 5 ticks, not on load.
        if (under != hatchClosed && tickCount > 5) {
            level().playLocalSound(
                    toWorld(layout().exit()).x, getY() + layout().height(),
                    toWorld(layout().exit()).z, under ? ModSounds.SUB_HATCH_CLOSE.get() : ModSounds.SUB_HATCH_OPEN.get(),
                    SoundSource.NEUTRAL, 1f, 1f, false
            );
        }
        if (tickCount <= 5) hatch = under ? 1f : 0f; // just loaded: snap without animating
        hatchClosed = under;
        hatchO = hatch;
        // At 0.06 per tick a full swing takes about 17 ticks.
        hatch = Mth.approach(hatch, under ? 1f : 0f, 0.06f);

        // The supplier is re-checked by the sound, which keeps playing while the sub lives, has
        // fuel and has a controlling pilot.
        EngineSound.ensureSub(
                this, () -> isAlive() && engineOn() && getControllingPassenger() != null
        );
        SubAmbience.tick(this);
        // Math.max keeps the divisor at least 1.
        float health = hull() / Math.max(1, maxHull());
        // Bubble chance rises as the hull falls below half: 0.4 per tick at 25% hull, 0.8 at zero.
        if (health < 0.5f && isInWater() && random.nextFloat() < (0.5f - health) * 1.6f) {
            AABB box = getBoundingBox();
            level().addParticle(
                    ParticleTypes.BUBBLE_COLUMN_UP,
                    box.minX + random.nextDouble() * box.getXsize(),
                    box.minY + random.nextDouble() * box.getYsize(),
                    box.minZ + random.nextDouble() * box.getZsize(), 0, 0.04, 0
            );
        }
        if (engineOn() && getControllingPassenger() != null && isInWater() && random.nextInt(2) == 0) {
            // Exhaust bubbles appear on about half the ticks, 0.6 beyond the back face of the
            // first segment at 45% of hull height.
            Vec3 exhaust = toWorld(new Vec3(0, layout().height() * 0.45, layout().segments()[0] - layout().half() - 0.6));
            level().addParticle(
                    ParticleTypes.BUBBLE, exhaust.x + random.nextGaussian() * 0.3,
                    exhaust.y + random.nextGaussian() * 0.3, exhaust.z + random.nextGaussian() * 0.3, 0, 0.02, 0
            );
        }
    }

    private void serverTick() {
        // A hold not renewed for more than 10 ticks is released.
        if (held() && tickCount - holdStamp > 10) hold(null); // hold not renewed: let go
        if (fireCooldown > 0) fireCooldown--;
        // When the countdown reaches zero the lights are rebuilt at once.
        if (blackoutTicks > 0 && --blackoutTicks == 0) updateLights();
        // The synced flag is written only when it changes.
        if (entityData.get(DATA_DARK) != (blackoutTicks > 0)) {
            entityData.set(DATA_DARK, blackoutTicks > 0);
        }
        if (harpoonCooldown > 0) harpoonCooldown--;

        // Refill from the fuel slot.
        int[] cell = {fuel()};
        if (VehicleFuel.refill(fuelSlot, 0, cell, fuelCapacity())) {
            setFuel(cell[0]);
            level().playSound(null, this, SoundEvents.FIRECHARGE_USE, SoundSource.NEUTRAL, 0.5f, 1.4f);
        }

        if (getControllingPassenger() != null && fuel() > 0) {
            double moved = position().subtract(lastServerPos).length();
            // With fuelPerTick 0.05, 20 moving ticks burn 1 unit, while idling takes 200 ticks.
            fuelFrac += moved > 0.02 ? fuelPerTick() : (fuelPerTick() * 0.1f);
            if (fuelFrac >= 1f) {
                int burn = (int) fuelFrac;
                fuelFrac -= burn;
                setFuel(fuel() - burn);
                // Fuel reaches 0 only once here, since burning needs fuel > 0, so the warning is
                // not repeated.
                if (fuel() == 0) {
                    level().playSound(null, this, SoundEvents.BEACON_DEACTIVATE, SoundSource.NEUTRAL, 1f, 0.6f);
                    for (Entity passenger : getPassengers()) {
                        if (passenger instanceof Player ply) {
                            ply.displayClientMessage(
                                    Component.translatable("message.hunters_almanac.sub_out_of_fuel"), true
                            );
                        }
                    }
                }
            }
        }

        for (Entity passenger : getPassengers()) {
            if (passenger instanceof LivingEntity living) {
                // The cabin keeps its crew supplied with air and free of fire.
                living.setAirSupply(living.getMaxAirSupply());
                living.clearFire();
            }
        }

        // Every other tick, refresh the air pocket and the light blocks.
        if (tickCount % 2 == 0) {
            updatePocket(false);
            updateLights();
        }

        // Recorded last, so the next tick measures movement across a full tick.
        lastServerPos = position();
    }

    // ---- dynamics ----

    private void physics(float forward, float turn, float vertical) {
        SubLayout layout = layout();
        // Water at mid height means submerged; water at 85% height means the top is still under,
        // so upward motion is allowed.
        boolean inWater = waterAt(BlockPos.containing(getX(), getY() + layout.height() * 0.5, getZ()));
        boolean breaching = waterAt(BlockPos.containing(getX(), getY() + layout.height() * 0.85, getZ()));
        Vec3 move = getDeltaMovement();
        float rotY = getYRot();
        // Ease the hull toward the pilot's pitch while thrusting in water, otherwise back to level.
        float goal = inWater && forward != 0 && !held() ? pilotPitch() : 0f;
        float pitch = getXRot();
        // Eases 10% per tick and snaps within 0.05 degrees: from 0 toward 20 it goes 2, 3.8, 5.42
        // and so on.
        pitch = pitch + (goal - pitch) * 0.1f;
        if (Math.abs(goal - pitch) < 0.05f) pitch = goal;
        // A new pitch is kept only if the tilted footprint is clear.
        if (pitch != getXRot() && !blockedAtTilt(position(), getYRot(), pitch)) setXRot(pitch);

        if (held()) {
            // Held: pull toward the hold point, capped, with reduced thrust.
            Vec3 pull = new Vec3(entityData.get(DATA_HOLD_AT)).subtract(position().add(0, layout.height() * 0.5, 0));
            // Velocity halves and gains 30% of the offset to the hold point: 10 blocks away adds
            // 3, then the total is capped at 1.4.
            move = move.scale(0.5).add(pull.scale(0.3));
            if (move.length() > 1.4) move = move.normalize().scale(1.4);
            if (forward != 0) move = move.add(thrustDir().scale(thrust() * forward * 0.25));
        } else if (inWater) {
            // Water drag keeps 90% of horizontal and 85% of vertical speed each tick.
            move = new Vec3(move.x * 0.9, move.y * 0.85, move.z * 0.9);
            if (forward != 0) move = move.add(thrustDir().scale(thrust() * forward * (forward < 0 ? 0.5 : 1.0)));
            if (vertical != 0) {
                // Vertical input adds 0.022 per tick at full input.
                move = move.add(0, 0.022 * vertical, 0);
            }
            // Once the top is out of the water, upward speed is zeroed, so the sub stops at the
            // surface.
            if (!breaching && move.y > 0) {
                move = new Vec3(move.x, 0, move.z); // don't rise out of the water
            }
            // Turning scales with horizontal speed: at 0.1 the factor is 0.4 + 0.3 = 0.7, and it
            // caps at 1 from about 0.2.
            rotY += turn * turnRate() * Mth.clamp(0.4f + (float) move.horizontalDistance() * 3f, 0.4f, 1f);
        } else {
            // Out of water it falls 0.06 per tick, keeping 95% of horizontal speed in the air or
            // 50% on the ground.
            move = new Vec3(move.x * (onGround() ? 0.5 : 0.95), move.y - 0.06, move.z * (onGround() ? 0.5 : 0.95));
        }
        // Yaw changes only if the footprint at the new yaw is clear.
        if (rotY != getYRot() && !blockedAt(position(), rotY)) {
            setYRot(rotY);
        }
        setDeltaMovement(moveWithCollision(move));
    }

    /**
     * Tries the whole move, then one axis at a time; blocked axes are dropped, and after any
     * contact the horizontal velocity is halved.
     */
    private Vec3 moveWithCollision(Vec3 move) {
        Vec3 at = position();
        // Moves below about 0.0003 blocks are dropped and velocity is zeroed.
        if (move.lengthSqr() < 1.0E-7) return Vec3.ZERO;
        Vec3 target = at.add(move);
        // A clear whole move keeps the full velocity and leaves the ground.
        if (!blockedAt(target, getYRot())) {
            setPos(target);
            setOnGround(false);
            return move;
        }
        double x = move.x;
        double y = move.y;
        double z = move.z;
        Vec3 pos = at;
        // Axes are tried in order y, x, z, each starting from where the previous one left the
        // hull.
        if (y != 0) {
            if (!blockedAt(at.add(0, y, 0), getYRot())) pos = at.add(0, y, 0);
            else {
                y = 0;
                // Blocked while moving down means resting on something.
                setOnGround(move.y < 0);
            }
        }
        if (x != 0) {
            if (!blockedAt(pos.add(x, 0, 0), getYRot())) pos = pos.add(x, 0, 0);
            else x = 0;
        }
        if (z != 0) {
            if (!blockedAt(pos.add(0, 0, z), getYRot())) pos = pos.add(0, 0, z);
            else z = 0;
        }
        setPos(pos);
        // Any contact halves horizontal speed; y stays as moved, or zero if blocked.
        return new Vec3(x * 0.5, y, z * 0.5);
    }

    /** Is any collision block inside the hull footprint at the given hull position? */
    public boolean blockedAt(Vec3 at, float yaw) {
        // Uses the current pitch; physics tests a new pitch with blockedAtTilt.
        return blockedAtTilt(at, yaw, getXRot());
    }

    private boolean blockedAtTilt(Vec3 at, float yaw, float pitch) {
        SubLayout layout = layout();
        for (double segment : layout.segments()) {
            // Each box stays axis-aligned; yaw and pitch move only its centre.
            Vec3 c = toWorld(new Vec3(0, 0, segment), at, yaw, pitch);
            // One box per segment, starting just above the keel and trimmed at the sides.
            AABB box = new AABB(
                    c.x - layout.half(), c.y + 0.05, c.z - layout.half(), c.x + layout.half(),
                    c.y + layout.height(), c.z + layout.half()
            ).deflate(0.08, 0, 0.08);
            // Any block collision in any segment box blocks the whole pose.
            if (!level().noBlockCollision(this, box)) return true;
        }
        return false;
    }

    @Override
    public void lerpTo(
            double x, double y, double z, float yRot, float xRot, int posRotIncrements
    ) {
        lerpX = x;
        lerpY = y;
        lerpZ = z;
        lerpYRot = yRot;
        lerpXRot = xRot;
        // The increment count is ignored; every update lerps over 10 ticks.
        lerpSteps = 10;
    }

    /**
     * The lerpTarget methods return the pending target while lerping, else the current value.
     */
    public double lerpTargetX() {
        return lerpSteps > 0 ? lerpX : getX();
    }

    public double lerpTargetY() {
        return lerpSteps > 0 ? lerpY : getY();
    }

    public double lerpTargetZ() {
        return lerpSteps > 0 ? lerpZ : getZ();
    }

    public float lerpTargetYRot() {
        return lerpSteps > 0 ? (float) lerpYRot : getYRot();
    }

    public float lerpTargetXRot() {
        return lerpSteps > 0 ? (float) lerpXRot : getXRot();
    }

    private void tickLerp() {
        // When this side drives, pending lerps are dropped and the packet base is set to the local
        // position.
        if (isControlledByLocalInstance()) {
            lerpSteps = 0;
            syncPacketPositionCodec(getX(), getY(), getZ());
        }
        if (lerpSteps > 0) {
            lerpPositionAndRotationStep(lerpSteps, lerpX, lerpY, lerpZ, lerpYRot, lerpXRot);
            lerpSteps--;
        }
    }

    // ---- light blocks ----

    /** Headlight beam sample distances and the light level placed at each. */
    private static final double[] BEAM_D = { 3, 6, 10, 15, 21, 28 };
    /**
     * Paired by index with BEAM_D: level 9 at 3 blocks rising to 14 at 28 blocks.
     */
    private static final int[] BEAM_L = { 9, 10, 11, 12, 13, 14 };
    /** Pose and mode the lights were last placed for. */
    private float lightsYaw;
    private float lightsPitch;
    private Vec3 lightsAt = Vec3.ZERO;
    /**
     * -1 matches no real mode (0 to 3), so the first call always places lights.
     */
    private int lightsMode = -1;

    private void updateLights() {
        boolean running = engineOn() && !getPassengers().isEmpty() && blackoutTicks <= 0;
        boolean beamed = running && headlightsOn();
        // Bit 1 means running (cabin lights), bit 2 means headlights.
        int mode = (running ? 1 : 0) | (beamed ? 2 : 0);
        float pitch = aimPitch();
        // Skips the rebuild when the mode is the same, the hull moved under 0.6 blocks (0.36
        // squared), turned under 4 degrees and pitched under 5.
        if (mode == lightsMode && position().distanceToSqr(lightsAt) < 0.36
                && Math.abs(Mth.wrapDegrees(getYRot() - lightsYaw)) < 4f
                && Math.abs(pitch - lightsPitch) < 5f) return;
        lightsMode = mode;
        lightsAt = position();
        lightsYaw = getYRot();
        lightsPitch = pitch;

        Map<BlockPos, Integer> wanted = new HashMap<>();
        if (running) {
            for (Vec3 spot : layout().lights()) {
                // Cabin lights all use level 13; spots sharing a block collapse to one entry.
                wanted.put(BlockPos.containing(toWorld(spot)), 13);
            }
        }
        if (beamed) {
            Vec3 origin = toWorld(layout().headlight());
            // The beam points 8 degrees below the hull's pitch.
            float yr = getYRot() * Mth.DEG_TO_RAD;
            // At yaw 0 the beam is (0, -sin, cos) of pitch + 8 and across is (-1, 0, 0).
            float xr = (pitch + 8f) * Mth.DEG_TO_RAD;
            Vec3 beam = new Vec3(-Mth.sin(yr) * Mth.cos(xr), -Mth.sin(xr), Mth.cos(yr) * Mth.cos(xr));
            Vec3 across = new Vec3(-Mth.cos(yr), 0, -Mth.sin(yr));
            // The cross product gives the beam's own up direction, for spreading across both axes.
            Vec3 up = across.cross(beam).normalize();
            for (int i = 0; i < BEAM_D.length; i++) {
                Vec3 hit = origin.add(beam.scale(BEAM_D[i]));
                // Overlaps keep the brighter level.
                wanted.merge(BlockPos.containing(hit), BEAM_L[i], Math::max);
                // Samples at 15, 21 and 28 add four blocks offset by 30% of the distance: at 15
                // they sit 4.5 blocks out at level 10.
                if (BEAM_D[i] >= 15) { // widen the far end of the beam
                    double spread = BEAM_D[i] * 0.3;
                    for (Vec3 dir : new Vec3[] { across, across.scale(-1), up, up.scale(-1) }) {
                        wanted.merge(BlockPos.containing(hit.add(dir.scale(spread))), BEAM_L[i] - 2, Math::max);
                    }
                }
            }
        }
        // Drop lights that are no longer wanted or no longer hold the wanted level.
        var strays = lights.iterator();
        while (strays.hasNext()) {
            BlockPos pos = strays.next();
            Integer wantedLevel = wanted.get(pos);
            BlockState state = level().isLoaded(pos) ? level().getBlockState(pos) : null;
            // A tracked spot stays only if it is still wanted and still holds a light block or
            // SubAirBlock at exactly that level.
            boolean intact = wantedLevel != null && state != null
                    && (state.is(Blocks.LIGHT) && state.getValue(LightBlock.LEVEL) == wantedLevel.intValue()
                    || state.getBlock() instanceof SubAirBlock && state.getValue(SubAirBlock.LEVEL) == wantedLevel.intValue());
            if (wantedLevel == null || !intact) {
                clearLight(pos);
                strays.remove();
            }
        }
        for (Map.Entry<BlockPos, Integer> entry : wanted.entrySet()) {
            BlockPos pos = entry.getKey();
            // Tracked spots were just verified, and unloaded ones are left for a later pass.
            if (lights.contains(pos) || !level().isLoaded(pos)) continue;
            BlockState current = level().getBlockState(pos);
            boolean flooded = current.is(Blocks.WATER) && current.getFluidState().isSource();
            // Inside the air pocket the air block itself carries the light.
            if (current.getBlock() instanceof SubAirBlock) {
                // The air block carries the light, so the pocket keeps its air.
                level().setBlock(pos, current.setValue(SubAirBlock.LEVEL, entry.getValue()), 2);
                lights.add(pos);
                continue;
            }
            // Only air or a water source is replaced; other blocks are left alone and not tracked.
            // Flag 2 sends the change to clients without neighbour updates.
            if (flooded || current.isAir()) {
                level().setBlock(
                        pos, Blocks.LIGHT.defaultBlockState()
                                .setValue(LightBlock.LEVEL, entry.getValue())
                                .setValue(BlockStateProperties.WATERLOGGED, flooded), 2
                );
                lights.add(pos);
            }
        }
    }

    /** Water, or the sub's own air block standing in for it. */
    public boolean waterAt(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        // The sub's own air block counts as water so the cabin does not look like dry land to
        // waterAt's callers.
        return state.getFluidState().is(FluidTags.WATER) || state.getBlock() instanceof SubAirBlock;
    }

    /** Whether the block belongs to the cabin's air pocket. */
    public boolean pocketHas(BlockPos pos) {
        return pocket.containsKey(pos);
    }

    /** Water and underwater plants the cabin's air may displace. */
    private static boolean flooded(BlockState state) {
        return state.is(Blocks.WATER)
                || state.is(Blocks.SEAGRASS)
                || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.BUBBLE_COLUMN);
    }

    /** Inside the walking box and outside every solid. */
    private boolean insideCabin(Vec3 local) {
        // Cabin space is the walk box minus every solid box, tested in local space.
        if (!layout().walk().contains(local)) return false;
        for (AABB solid : layout().solids()) {
            if (solid.contains(local)) return false;
        }
        return true;
    }

    /** Fills the cabin with air blocks and restores the blocks it leaves behind. Recomputed only
     *  after the hull moved or turned; force empties the whole pocket. */
    private void updatePocket(boolean force) {
        Level level = level();
        if (level.isClientSide) return;
        // Skips the scan when the hull moved under 0.2 blocks (0.04 squared) and turned and
        // pitched under 2 degrees; force skips this test and leaves the stored pose untouched.
        if (!force) {
            if (pocketAt != null && position().distanceToSqr(pocketAt) < 0.04
                    && Math.abs(Mth.wrapDegrees(getYRot() - pocketYaw)) < 2f
                    && Math.abs(getXRot() - pocketPitch) < 2f) {
                return;
            }
            pocketAt = position();
            pocketYaw = getYRot();
            pocketPitch = getXRot();
        }
        Map<BlockPos, BlockState> fresh = new HashMap<>();
        // When forced or dead, fresh stays empty, so every pocket block below is restored.
        if (!force && isAlive()) {
            AABB walk = layout().walk();
            // Scan radius covering the walk box around the hull origin.
            double reach = Math.sqrt(walk.getXsize() * walk.getXsize() + walk.getZsize() * walk.getZsize()) * 0.5
                    + Math.max(Math.abs(walk.getCenter().x), Math.abs(walk.getCenter().z)) + 1;
            double clearance = layout().height();
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            int x1 = Mth.floor(getX() - reach);
            int x2 = Mth.floor(getX() + reach);
            int z1 = Mth.floor(getZ() - reach);
            int z2 = Mth.floor(getZ() + reach);
            // The vertical range covers the hull height plus half the reach either way, so tilted
            // cabins stay inside it.
            int y1 = Mth.floor(getY() - reach * 0.5 - 1);
            int y2 = Mth.floor(getY() + clearance + reach * 0.5 + 1);
            for (int x = x1; x <= x2; x++) {
                for (int z = z1; z <= z2; z++) {
                    for (int y = y1; y <= y2; y++) {
                        // Each block centre is tested in local space, so the cabin shape follows
                        // yaw and pitch.
                        Vec3 p = toLocal(new Vec3(x + 0.5, y + 0.5, z + 0.5));
                        if (!insideCabin(p)) continue;
                        cursor.set(x, y, z);
                        if (!level.isLoaded(cursor)) continue;
                        BlockPos key = cursor.immutable();
                        var held = pocket.get(key);
                        // A block already ours keeps the state recorded when it was first
                        // displaced.
                        if (held != null) {
                            fresh.put(key, held); // already ours: keep the original block
                            continue;
                        }
                        var current = level.getBlockState(cursor);
                        // A sub air block this map does not hold is adopted and will be restored
                        // as water.
                        if (current.getBlock() instanceof SubAirBlock) fresh.put(key, Blocks.WATER.defaultBlockState());
                        else if (flooded(current)) {
                            // Water and plants become air blocks, and their original state is kept
                            // for restoring.
                            level.setBlock(key, ModDiving.SUB_AIR.get().defaultBlockState(), 2);
                            fresh.put(key, current);
                        } else if (current.is(Blocks.LIGHT) && current.getValue(BlockStateProperties.WATERLOGGED)) {
                            level.setBlock(key, ModDiving.SUB_AIR.get().defaultBlockState().setValue(SubAirBlock.LEVEL, current.getValue(LightBlock.LEVEL)), 2);
                            fresh.put(key, Blocks.WATER.defaultBlockState());
                        }
                    }
                }
            }
        }
        for (var entry : pocket.entrySet()) {
            BlockPos pos = entry.getKey();
            // Unloaded blocks are skipped and dropped from the map along with the rest, so they
            // stay as they are.
            if (fresh.containsKey(pos) || !level.isLoaded(pos)) continue;
            BlockState current = level.getBlockState(pos);
            // Only blocks still holding the sub's air are restored; anything placed there since is
            // left.
            if (current.getBlock() instanceof SubAirBlock) {
                int lightLevel = current.getValue(SubAirBlock.LEVEL);
                // A lit air block still in lights turns into a waterlogged light so lights stays
                // accurate; a forced pass restores it instead.
                if (lightLevel > 0 && !force && lights.contains(pos)) {
                    // One of our lights stays, now as a waterlogged light block.
                    level.setBlock(pos, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, lightLevel).setValue(BlockStateProperties.WATERLOGGED, true), 2);
                    continue;
                }
                var restore = entry.getValue();
                // Plants that can no longer survive there come back as water; flag 3 also notifies
                // neighbours.
                level.setBlock(pos, restore.canSurvive(level, pos) ? restore : Blocks.WATER.defaultBlockState(), 3);
            }
        }
        pocket.clear();
        pocket.putAll(fresh);
    }

    private void clearLight(BlockPos pos) {
        if (!level().isLoaded(pos)) return;
        BlockState current = level().getBlockState(pos);
        // A light block goes back to water if waterlogged, otherwise to air; a lit sub air block
        // only drops to level 0.
        if (current.is(Blocks.LIGHT)) {
            level().setBlock(
                    pos, current.getValue(BlockStateProperties.WATERLOGGED) ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState(),
                    2
            );
        } else if (current.getBlock() instanceof SubAirBlock && current.getValue(SubAirBlock.LEVEL) != 0) {
            level().setBlock(pos, current.setValue(SubAirBlock.LEVEL, 0), 2);
        }
    }

    private void clearAllLights() {
        // Runs only on the server, where lights is filled.
        if (level().isClientSide) return;
        for (BlockPos pos : lights) {
            clearLight(pos);
        }
        lights.clear();
    }

    /** Only removals that destroy the entity clean up its blocks in the world. */
    private boolean destroyedForGood(@Nullable Entity.RemovalReason reason) {
        // A null reason counts as not destroyed.
        return reason != null && reason.shouldDestroy();
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Cleans up before super.remove; a second pass from onRemovedFromLevel finds lights and
        // pocket empty and changes nothing.
        if (destroyedForGood(reason)) {
            clearAllLights();
            updatePocket(true);
        }
        super.remove(reason);
    }

    @Override
    public void onRemovedFromLevel() {
        if (destroyedForGood(getRemovalReason())) {
            clearAllLights();
            updatePocket(true);
        }
        super.onRemovedFromLevel();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Clients report every hit as handled; only the server changes the hull.
        if (level().isClientSide || isRemoved()) return true;
        if (isInvulnerableTo(source)) return false;
        Entity attacker = source.getEntity();
        // Riders cannot damage their own sub.
        if (attacker != null && attacker.getVehicle() == this) return false;
        if (attacker instanceof Player player && player.getAbilities().instabuild) {
            breakApart(true); // creative: no drops
            return true;
        }
        setHurtDir(-getHurtDir());
        setHurtTime(10);
        markHurt();
        // Players deal half damage, explosions half again as much.
        float scaled = attacker instanceof Player ? amount * 0.5f : amount;
        if (source.is(DamageTypeTags.IS_EXPLOSION)) scaled *= 1.5f;
        setHull(hull() - scaled);
        // Louder with harder hits: 4 damage gives 0.92, capped at 1.6.
        level().playSound(
                null, this, ModSounds.SUB_HULL_HIT.get(), SoundSource.NEUTRAL,
                Math.min(1.6f, 0.6f + scaled * 0.08f), 0.9f + random.nextFloat() * 0.2f
        );
        if (hull() <= 0) {
            breakApart(false);
        } else if (hull() < maxHull() * 0.25f) {
            for (Entity passenger : getPassengers()) {
                if (passenger instanceof Player ply) {
                    ply.displayClientMessage(Component.translatable("message.hunters_almanac.sub_hull_low"), true);
                }
            }
        }
        return true;
    }

    private void breakApart(boolean destroyed) {
        // Riders are ejected first so they are not removed along with the sub.
        exiting = true; // lets allowsDismount pass while ejecting
        ejectPassengers();
        exiting = false;
        // Creative breaks and the doEntityDrops rule both suppress the sub item and its container
        // contents.
        if (!destroyed && level().getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS)) {
            spawnAtLocation(toItem());
            Containers.dropContents(level(), this, storage);
            Containers.dropContents(level(), this, ammo);
            Containers.dropContents(level(), this, fuelSlot);
        }
        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 1.5, getZ(), 3, 1, 1, 1, 0);
            server.sendParticles(ParticleTypes.BUBBLE, getX(), getY() + 1.5, getZ(), 60, 2, 1.5, 2, 0.1);
        }
        level().playSound(null, this, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.NEUTRAL, 1f, 0.7f);
        // discard removes with a destroying reason, so remove() also clears the lights and the air
        // pocket.
        discard();
    }

    /** Destruction always breaks the hull apart, with drops. */
    public void destroy(Item item) {
        // The passed item is not used; the drop comes from toItem().
        breakApart(false);
    }

    public ItemStack toItem() {
        ItemStack stack = new ItemStack(getDropItem());
        // The item carries the custom name and current fuel.
        stack.set(DataComponents.CUSTOM_NAME, getCustomName());
        stack.set(ModComponents.FUEL.get(), fuel());
        return stack;
    }

    @Override
    public ItemStack getPickResult() {
        // Pick-block gives the plain item, without name or fuel.
        return new ItemStack(getDropItem());
    }

    // ---- persistence ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Fuel", fuel());
        tag.putFloat("Hull", hull());
        tag.putBoolean("Lights", headlightsOn());
        tag.put("FuelSlot", fuelSlot.createTag(registryAccess()));
        tag.put("Storage", ContainerHelper.saveAllItems(new CompoundTag(), storage.getItems(), registryAccess()));
        tag.put("Ammo", ContainerHelper.saveAllItems(new CompoundTag(), ammo.getItems(), registryAccess()));
        // Lights are stored as packed positions; the air pocket map is not saved.
        tag.putLongArray("LightBlocks", lights.stream().mapToLong(BlockPos::asLong).toArray());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A save without Hull loads at full hull, and one without Lights loads with headlights on.
        setFuel(tag.getInt("Fuel"));
        setHull(tag.contains("Hull") ? tag.getFloat("Hull") : maxHull());
        entityData.set(DATA_LIGHTS, !tag.contains("Lights") || tag.getBoolean("Lights"));
        // 10 is the compound tag type, the element type of the saved fuel slot list.
        fuelSlot.fromTag(tag.getList("FuelSlot", 10), registryAccess());
        ContainerHelper.loadAllItems(tag.getCompound("Storage"), storage.getItems(), registryAccess());
        ContainerHelper.loadAllItems(tag.getCompound("Ammo"), ammo.getItems(), registryAccess());
        lights.clear();
        for (long packed : tag.getLongArray("LightBlocks")) {
            lights.add(BlockPos.of(packed));
        }
        // Loading writes straight into the item lists and bypasses the listener, so the packed
        // counts are recomputed here.
        updateAmmoCount();
    }
}
