// Stand-in for Minecraft's MobEffectInstance (host API; see README).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

// An effect with its remaining duration; the amplifier and flags are not used by the stand-in.
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }

    // Counts down one tick; false once it has run out.
    public boolean tick() { return --duration > 0; }
}
