package com.alrotro.client.vehicle;

import com.alrotro.diving.DiveScooterItem;
import com.alrotro.registry.ModSounds;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * The dive scooter's looping motor note. It follows the user each tick and
 * stops once the user is removed or the scooter is no longer running.
 */
public class ScooterSound extends AbstractTickableSoundInstance {
    /** One sound per user, looked up when the scooter is used. */
    private static final Map<LivingEntity, ScooterSound> PLAYING = new WeakHashMap<>();

    private final LivingEntity user;

    /**
     * It starts quiet at 0.05 and climbs in tick().
     */
    private ScooterSound(LivingEntity user) {
        super(ModSounds.SUB_ENGINE.get(), SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.user = user;
        this.looping = true;
        this.delay = 0;
        this.volume = 0.05f; // ramps up in tick()
        this.pitch = 1.6f;
        this.x = user.getX();
        this.y = user.getY();
        this.z = user.getZ();
    }

    /** Starts the user's scooter note if it isn't playing yet. */
    public static void start(LivingEntity user) {
        // Entries whose sound the sound manager has dropped no longer tick, so they are cleared here.
        PLAYING.values().removeIf(s -> !Minecraft.getInstance().getSoundManager().isActive(s));
        ScooterSound sound = PLAYING.get(user);
        // A stopped entry is replaced, so a new start after the motor stops makes a fresh instance
        // rather than reusing a finished one.
        if (sound == null || sound.isStopped()) {
            sound = new ScooterSound(user);
            PLAYING.put(user, sound);
            Minecraft.getInstance().getSoundManager().play(sound);
        }
    }

    @Override
    public void tick() {
        if (user.isRemoved() || !DiveScooterItem.running(user)) {
            stop();
            // Removing the entry lets the next start() build a new sound.
            PLAYING.remove(user);
            return;
        }
        this.x = user.getX();
        this.y = user.getY();
        this.z = user.getZ();
        // Revving with speed, fading in as the motor spools up.
        float speed = (float) user.getDeltaMovement().length();
        // Rises 0.08 per tick up to 0.75: 0.05 reaches the cap after 9 ticks, about half a second.
        this.volume = Math.min(0.75f, this.volume + 0.08f);
        // Pitch runs from 1.45 when still up to 1.95; speed 0.625 per tick or faster hits the 0.5
        // limit.
        this.pitch = 1.45f + Math.min(0.5f, speed * 0.8f);
    }
}
