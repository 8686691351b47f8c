// Stand-in for Minecraft's ParticleTypes (host API; see README).
package net.minecraft.core.particles;

// The vanilla particle types the mod names; adding their particles draws nothing.
public class ParticleTypes {
    /**
     * Unlike Minecraft, none of these types is registered in BuiltInRegistries.PARTICLE_TYPE, and
     * each passes false as its limiter flag, which the ParticleType constructor here ignores
     * anyway.
     */
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>(false) { };
    public static final ParticleType<BlockParticleOption> FALLING_DUST = new ParticleType<>(false) { };
    public static final SimpleParticleType BUBBLE = new SimpleParticleType(false);
    public static final SimpleParticleType BUBBLE_COLUMN_UP = new SimpleParticleType(false);
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType(false);
    public static final SimpleParticleType CAMPFIRE_SIGNAL_SMOKE = new SimpleParticleType(false);
    public static final SimpleParticleType CLOUD = new SimpleParticleType(false);
    public static final SimpleParticleType COMPOSTER = new SimpleParticleType(false);
    public static final SimpleParticleType CRIT = new SimpleParticleType(false);
    public static final SimpleParticleType DAMAGE_INDICATOR = new SimpleParticleType(false);
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType(false);
    public static final SimpleParticleType END_ROD = new SimpleParticleType(false);
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType(false);
    public static final SimpleParticleType FLAME = new SimpleParticleType(false);
    public static final SimpleParticleType FLASH = new SimpleParticleType(false);
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType(false);
    public static final SimpleParticleType LAVA = new SimpleParticleType(false);
    public static final SimpleParticleType POOF = new SimpleParticleType(false);
    public static final SimpleParticleType SMOKE = new SimpleParticleType(false);
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType(false);
    public static final SimpleParticleType SONIC_BOOM = new SimpleParticleType(false);
    public static final SimpleParticleType SOUL = new SimpleParticleType(false);
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType(false);
    public static final SimpleParticleType SPLASH = new SimpleParticleType(false);
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType(false);
    public static final SimpleParticleType WHITE_ASH = new SimpleParticleType(false);
}
