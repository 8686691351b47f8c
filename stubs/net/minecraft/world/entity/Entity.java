// Stand-in for Minecraft's Entity (host API; see README).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.event.entity.EntityMountEvent;

// Position, rotation, motion and box; synced data, persistent data and attachments; riding; removal.
// The level ticks an entity that rides nothing by calling setOldPosAndRot(), tickCount++ and tick(),
// and each of its passengers the same way but with rideTick() instead of tick().
public abstract class Entity {
    public static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public double xo, yo, zo, xOld, yOld, zOld;
    public float yRotO, xRotO;
    private EntityDimensions dimensions;
    private AABB bb;
    public int tickCount;
    public boolean noPhysics, hurtMarked, hasImpulse, horizontalCollision;
    public float fallDistance;
    public int invulnerableTime;
    private boolean onGround, noGravity, sprinting, swimming, shiftKeyDown;
    @Nullable private Vec3 stuckSpeedMultiplier;
    private int remainingFireTicks, ticksFrozen, airSupply = 300;
    @Nullable private RemovalReason removalReason;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable private Component customName;
    @Nullable private CompoundTag persistentData;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    // Client-side interpolation target set by lerpTo.
    private int lerpSteps;
    private double lerpX, lerpY, lerpZ, lerpYRot, lerpXRot;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the level's seeded random, so that a run on the stand-in repeats.
        this.random = level == null ? RandomSource.create() : RandomSource.create(level.random.nextInt(Integer.MAX_VALUE));
        this.dimensions = type.getDimensions();
        setPos(0, 0, 0);
        // The builder starts empty, so only the entries from the subclass's defineSynchedData
        // exist. Minecraft's Entity first defines its own base entries, such as the shared flags,
        // air supply and custom name.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    // ---- identity and world ----
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public SynchedEntityData getEntityData() { return entityData; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    @Nullable public MinecraftServer getServer() { return level.getServer(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public boolean is(Entity other) { return this == other; }

    // ---- synced and saved data ----
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) { }
    protected void readAdditionalSaveData(CompoundTag tag) { }
    protected void addAdditionalSaveData(CompoundTag tag) { }
    public boolean shouldBeSaved() { return (removalReason == null || removalReason.shouldSave()) && type.canSerialize(); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> t = type.get();
        return (T) attachments.computeIfAbsent(t, k -> t.createDefault());
    }

    // Saves persistent data, the attachments that have a codec (each as its JSON text) and the subclass's data.
    public CompoundTag saveWithoutId(CompoundTag tag) {
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag saved = new CompoundTag();
        attachments.forEach((t, v) -> {
            if (t.codec() != null) saved.putString(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(t).toString(), encode(t.codec(), v));
        });
        if (!saved.isEmpty()) tag.put("neoforge:attachments", saved);
        // Unlike Minecraft's saveWithoutId, this writes no position, motion, rotation, UUID, fire
        // or air, so load restores none of them either.
        addAdditionalSaveData(tag);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> String encode(com.mojang.serialization.Codec<T> codec, Object v) { return codec.encodeStart((T) v).getOrThrow().toString(); }

    public void load(CompoundTag tag) {
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        CompoundTag saved = tag.getCompound("neoforge:attachments");
        for (String id : saved.getAllKeys()) {
            AttachmentType<?> t = NeoForgeRegistries.ATTACHMENT_TYPES.get(net.minecraft.resources.ResourceLocation.parse(id));
            if (t != null) attachments.put(t, t.codec().parse(com.google.gson.JsonParser.parseString(saved.getString(id))).getOrThrow());
        }
        readAdditionalSaveData(tag);
    }

    // NeoForge's copy on respawn: only the attachments marked copyOnDeath unless everything is kept.
    protected void copyAttachmentsFrom(Entity old, boolean keepEverything) {
        old.attachments.forEach((t, v) -> {
            if (keepEverything || t.copiesOnDeath()) attachments.put(t, v);
        });
    }

    // ---- position, rotation, box ----
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = makeBoundingBox();
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public void setOldPosAndRot() {
        xo = xOld = position.x;
        yo = yOld = position.y;
        zo = zOld = position.z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()), Mth.lerp(partialTick, zo, getZ()));
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public float getYHeadRot() { return 0; }
    public void setYHeadRot(float rot) { }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(partialTick == 1 ? xRot : Mth.lerp(partialTick, xRotO, xRot),
                partialTick == 1 ? yRot : Mth.lerp(partialTick, yRotO, yRot));
    }

    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }

    // The horizontal direction of the yaw: 0 south, 90 west, 180 north, 270 east.
    public Direction getDirection() {
        return switch (Mth.floor(yRot / 90.0 + 0.5) & 3) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    // Turns to face the target from the eyes or the feet.
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position();
        double dx = target.x - from.x, dy = target.y - from.y, dz = target.z - from.z;
        setXRot(Mth.wrapDegrees((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)))));
        setYRot(Mth.wrapDegrees((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F));
        setYHeadRot(getYRot());
        xRotO = getXRot();
        yRotO = getYRot();
    }

    // What the view ray hits within the distance: a block, or a miss at its end.
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 eye = getEyePosition(partialTick);
        Vec3 end = eye.add(getViewVector(partialTick).scale(distance));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double h = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * h, -Math.sin(pitch), Math.cos(yaw) * h);
    }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public void refreshDimensions() {
        // This always uses the standing pose, while Minecraft's refreshDimensions uses the
        // entity's current pose.
        dimensions = getDimensions(Pose.STANDING);
        bb = makeBoundingBox();
    }

    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
    public AABB getBoundingBox() { return bb; }
    public AABB getBoundingBoxForCulling() { return bb; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getY() + getEyeHeight(), getZ()); }

    public Vec3 getEyePosition(float partialTick) { return getPosition(partialTick).add(0, getEyeHeight(), 0); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- motion ----
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        hasImpulse = true;
    }

    // Applies the motion without collision; a block the entity is stuck in slows this one move.
    public void move(MoverType type, Vec3 motion) {
        if (stuckSpeedMultiplier != null) {
            motion = motion.multiply(stuckSpeedMultiplier.x, stuckSpeedMultiplier.y, stuckSpeedMultiplier.z);
            stuckSpeedMultiplier = null;
            setDeltaMovement(Vec3.ZERO);
        }
        // Minecraft's move also resolves collisions and updates onGround, horizontalCollision and
        // fall distance. None of these change here, so they keep whatever was last set.
        setPos(position.add(motion));
        checkInsideBlocks();
    }

    // Every block the box overlaps after a move reacts to the entity inside it.
    protected void checkInsideBlocks() {
        AABB b = bb.deflate(1.0E-5, 1.0E-5, 1.0E-5);
        for (BlockPos p : BlockPos.betweenClosed(Mth.floor(b.minX), Mth.floor(b.minY), Mth.floor(b.minZ), Mth.floor(b.maxX), Mth.floor(b.maxY), Mth.floor(b.maxZ))) {
            level.getBlockState(p).entityInside(level, p, this);
        }
    }

    public void makeStuckInBlock(BlockState state, Vec3 speedMultiplier) {
        fallDistance = 0;
        stuckSpeedMultiplier = speedMultiplier;
    }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void markHurt() { hurtMarked = true; }

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        // This only stores the target, and baseTick then approaches it by one step per tick.
        // Minecraft's base Entity instead sets position and rotation at once.
        lerpX = x; lerpY = y; lerpZ = z; lerpYRot = yRot; lerpXRot = xRot; lerpSteps = steps;
    }

    protected void lerpPositionAndRotationStep(int steps, double x, double y, double z, double yRot, double xRot) {
        double f = 1.0 / steps;
        setPos(Mth.lerp(f, getX(), x), Mth.lerp(f, getY(), y), Mth.lerp(f, getZ(), z));
        setYRot((float) (this.yRot + Mth.wrapDegrees((float) yRot - this.yRot) * f));
        setXRot((float) Mth.lerp(f, this.xRot, xRot));
    }

    // The side that simulates it: the client of the player who controls it, else the server.
    public boolean isControlledByLocalInstance() {
        return getControllingPassenger() instanceof Player player ? player.isLocalPlayer() : !level.isClientSide;
    }

    // ---- ticking ----
    public void tick() { baseTick(); }

    // A passenger's tick: it does not move by itself and sits where its vehicle puts it.
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    public void baseTick() {
        // Only the lerp step and the two countdowns run here. Minecraft's baseTick also handles
        // things such as fire damage, fluids, freezing and portals.
        if (lerpSteps > 0) {
            lerpPositionAndRotationStep(lerpSteps, lerpX, lerpY, lerpZ, lerpYRot, lerpXRot);
            lerpSteps--;
        }
        if (invulnerableTime > 0) invulnerableTime--;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    // ---- state flags ----
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }

    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        Vec3 eye = getEyePosition();
        return level.getFluidState(BlockPos.containing(eye.x, eye.y, eye.z)).is(fluid);
    }

    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isVisuallySwimming() { return swimming; }
    /**
     * This is always false here, while Minecraft reads the invisible flag from synced data.
     */
    public boolean isInvisible() { return false; }
    public void setSwimming(boolean swimming) { this.swimming = swimming; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isSpectator() { return false; }
    public boolean isPushable() { return false; }
    public boolean isPickable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean isPushedByFluid() { return true; }
    public boolean isAttackable() { return true; }
    public boolean skipAttackInteraction(Entity attacker) { return false; }
    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }
    public float getPickRadius() { return 0; }
    public void clearFire() { remainingFireTicks = 0; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }
    public int getMaxAirSupply() { return 300; }
    public boolean canFreeze() { return true; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public int getTicksRequiredToFreeze() { return 140; }
    /**
     * This is always true here, while Minecraft compares the distance with a range worked out from
     * the box size.
     */
    public boolean shouldRenderAtSqrDistance(double distSq) { return true; }

    // ---- damage ----
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }
    public void handleEntityEvent(byte id) { }

    // ---- removal ----
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (removalReason.shouldDestroy()) stopRiding();
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
        onRemovedFromLevel();
    }

    public void onAddedToLevel() { }
    public void onRemovedFromLevel() { }
    public void startSeenByPlayer(ServerPlayer player) { }
    public void stopSeenByPlayer(ServerPlayer player) { }

    // ---- riding ----
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    @Nullable public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean isPassenger() { return vehicle != null; }
    @Nullable public Entity getVehicle() { return vehicle; }

    public Entity getRootVehicle() {
        Entity e = this;
        while (e.vehicle != null) e = e.vehicle;
        return e;
    }

    public Iterable<Entity> getIndirectPassengers() {
        List<Entity> all = new ArrayList<>();
        for (Entity p : passengers) {
            all.add(p);
            p.getIndirectPassengers().forEach(all::add);
        }
        return all;
    }

    public boolean startRiding(Entity target) { return startRiding(target, false); }

    public boolean startRiding(Entity target, boolean force) {
        if (target == vehicle || target == this) return false;
        for (Entity v = target; v != null; v = v.vehicle) if (v == this) return false;
        if (!force && !target.canAddPassenger(this)) return false;
        if (NeoForge.EVENT_BUS.post(new EntityMountEvent(this, target, true)).isCanceled()) return false;
        if (vehicle != null) stopRiding();
        vehicle = target;
        target.addPassenger(this);
        target.positionRider(this);
        return true;
    }

    public void stopRiding() {
        Entity v = vehicle;
        if (v == null) return;
        if (NeoForge.EVENT_BUS.post(new EntityMountEvent(this, v, false)).isCanceled() && v.isAlive() && isAlive()) return;
        vehicle = null;
        v.removePassenger(this);
    }

    public void ejectPassengers() { new ArrayList<>(passengers).forEach(Entity::stopRiding); }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    protected void addPassenger(Entity passenger) { passengers.add(passenger); }
    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }
    @Nullable public LivingEntity getControllingPassenger() { return null; }
    public void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction move) {
        if (!hasPassenger(passenger)) return;
        Vec3 at = position().add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F));
        move.accept(passenger, at.x, at.y, at.z);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, dimensions.height(), 0);
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(getX(), bb.maxY, getZ()); }
    public boolean canRiderInteract() { return false; }
    public boolean shouldRiderSit() { return true; }

    // ---- multipart (NeoForge) ----
    public boolean isMultipartEntity() { return false; }
    @Nullable public PartEntity<?>[] getParts() { return null; }

    // ---- names, interaction, drops ----
    @Nullable public Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    /**
     * This gives the bare name, while Minecraft's version adds team formatting and a hover event.
     */
    public Component getDisplayName() { return getName(); }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    @Nullable public ItemStack getPickResult() { return null; }
    /**
     * Nothing is played here, while Minecraft plays the sound at the entity unless it is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) { }
    public void gameEvent(Holder<GameEvent> event, @Nullable Entity cause) { level.gameEvent(cause, event, position()); }
    // Network position encoding: nothing is sent.
    public void syncPacketPositionCodec(double x, double y, double z) { }

    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0); }

    @Nullable public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        // The item gets no pickup delay here, while Minecraft gives a dropped item the default
        // pickup delay before adding it.
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + id + " @ " + position + "]"; }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        /**
         * Only two of Minecraft's removal reasons exist here. Both destroy and neither saves, so
         * shouldBeSaved is false for any removed entity.
         */
        KILLED(true, false), DISCARDED(true, false);

        private final boolean destroy, save;

        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }

        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
