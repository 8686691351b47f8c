package com.alrotro.client.vehicle;

import com.alrotro.registry.ModSounds;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/**
 * The vehicles' engine loop: a looping sound whose volume and pitch rise with
 * speed. At most one live sound per vehicle; it stops and deregisters once the
 * vehicle is removed or no longer running.
 */
public class EngineSound extends AbstractTickableSoundInstance {

    /**
     * Keys are held weakly, but each sound references its vehicle, so ensure also drops entries
     * whose sound the sound manager no longer plays.
     * Entries are also removed when tick() stops the sound.
     */
    private static final Map<Entity, EngineSound> PLAYING =
            new WeakHashMap<>();

    private final Entity vehicle;
    private final BooleanSupplier running;
    private final float basePitch;
    private final boolean sub;

    private EngineSound(Entity vehicle, SoundEvent sound, BooleanSupplier running, float basePitch, boolean sub) {
        super(sound, SoundSource.NEUTRAL, SoundInstance.createUnseededRandom());
        this.sub = sub;
        this.vehicle = vehicle;
        this.running = running;
        this.basePitch = basePitch;
        this.looping = true;
        this.delay = 0;
        // The sound starts almost silent, and the first tick() sets the real volume from speed.
        this.volume = 0.01F;
        this.x = vehicle.getX();
        this.y = vehicle.getY();
        this.z = vehicle.getZ();
    }

    /** Start the minecart rumble for this vehicle if it isn't already playing. */
    public static void ensure(Entity vehicle, BooleanSupplier running, float basePitch) {
        ensure(vehicle, SoundEvents.MINECART_RIDING, running, basePitch, false);
    }

    /** Start the submarine engine sound for this vehicle if it isn't already playing. */
    public static void ensureSub(Entity vehicle, BooleanSupplier running) {
        ensure(vehicle, ModSounds.SUB_ENGINE.get(), running, 0.8F, true);
    }

    private static void ensure(Entity vehicle, SoundEvent sound, BooleanSupplier running, float basePitch, boolean sub) {
        PLAYING.values().removeIf(s -> !Minecraft.getInstance().getSoundManager().isActive(s));
        EngineSound current = PLAYING.get(vehicle);
        // A new sound starts only when no live sound exists for this vehicle and it is running.
        // This keeps each vehicle to one loop even if ensure is called every tick.
        if ((current == null || current.isStopped()) && running.getAsBoolean()) {
            EngineSound instance = new EngineSound(vehicle, sound, running, basePitch, sub);
            PLAYING.put(vehicle, instance);
            Minecraft.getInstance().getSoundManager().play(instance);
        }
    }

    @Override
    public void tick() {
        // Once the vehicle is removed or stops running, the sound ends and its entry is cleared.
        // The next ensure call can then start a fresh sound.
        if (vehicle.isRemoved() || !running.getAsBoolean()) {
            stop();
            PLAYING.remove(vehicle);
            return;
        }
        x = vehicle.getX();
        y = vehicle.getY();
        z = vehicle.getZ();
        // Speed is in blocks per tick. For example, a submarine at 0.3 gives volume min(1, 0.45 +
        // 0.48) = 0.93 and pitch 0.8 + 0.36 = 1.16.
        float speed = (float) vehicle.getDeltaMovement().length();
        if (sub) {
            // Louder and higher with speed.
            volume = Math.min(1.0F, 0.45F + speed * 1.6F);
            pitch = basePitch + Math.min(0.5F, speed * 1.2F);
        } else {
            // The minecart loop is capped quieter than the submarine. At speed 0.5, volume is
            // min(0.7, 0.58) = 0.58 and pitch rises by 0.55.
            volume = Math.min(0.7F, 0.18F + speed * 0.8F);
            pitch = basePitch + Math.min(0.9F, speed * 1.1F);
        }
    }
}
