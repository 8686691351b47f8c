/*
 * Registers named sound events in the hunters_almanac namespace, grouped by the mob or vehicle
 * that plays them. Each field calls one of two helpers, fixed or variable, which build the id and
 * queue the registration. The choice of helper sets how far the sound carries. Because the helpers
 * read SOUND_EVENTS, the register has to initialize before any sound field.
 */
package com.alrotro.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

// sound events. a SoundEvent just NAMES something; the actual sound files are
// mapped in the resource pack's sounds.json.
//   fixed(range)  -> audible out to a set range
//   variable(...) -> range follows the played volume
public final class ModSounds {
    /**
     * Must stay above every sound field; if a field that calls fixed or variable came first,
     * SOUND_EVENTS would still be null and the class would fail to initialize.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "hunters_almanac");

    // the Freischütz
    public static final DeferredHolder<SoundEvent, SoundEvent> FREISCHUTZ_SHOT = fixed("freischutz.shot", 64f);
    /**
     * Shares the 64-block range of the normal shot, the widest range used in this file.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> FREISCHUTZ_MAGIC_SHOT = fixed("freischutz.magic_shot", 64f);
    public static final DeferredHolder<SoundEvent, SoundEvent> FREISCHUTZ_BOLT = variable("freischutz.bolt");
    /**
     * The lock sound carries 32 blocks, half the range of the shots.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> FREISCHUTZ_LOCK = fixed("freischutz.lock", 32f);
    public static final DeferredHolder<SoundEvent, SoundEvent> FREISCHUTZ_TRAP_SET = variable("freischutz.trap_set");
    public static final DeferredHolder<SoundEvent, SoundEvent> FREISCHUTZ_BREATH = variable("freischutz.breath");
    public static final DeferredHolder<SoundEvent, SoundEvent> FREISCHUTZ_HURT = variable("freischutz.hurt");
    /**
     * Death and laugh both carry 48 blocks, regardless of the volume they are played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> FREISCHUTZ_DEATH = fixed("freischutz.death", 48f);
    public static final DeferredHolder<SoundEvent, SoundEvent> FREISCHUTZ_LAUGH = fixed("freischutz.laugh", 48f);

    // the black king
    public static final DeferredHolder<SoundEvent, SoundEvent> BLACK_KING_SPEAK = fixed("black_king.speak", 48f);
    public static final DeferredHolder<SoundEvent, SoundEvent> BLACK_KING_HURT = variable("black_king.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> BLACK_KING_CHECK = fixed("black_king.check", 48f);
    public static final DeferredHolder<SoundEvent, SoundEvent> BLACK_KING_EDICT = fixed("black_king.edict", 48f);
    /**
     * The black king's death reaches 64 blocks, farther than its other fixed sounds at 48.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> BLACK_KING_DEATH = fixed("black_king.death", 64f);

    // the submarine
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_ENGINE = variable("sub.engine");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_SONAR = variable("sub.sonar");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_CREAK = variable("sub.creak");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_ALARM = variable("sub.alarm");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_LOW_FUEL = variable("sub.low_fuel");
    /**
     * The torpedo launch carries 40 blocks, between the 32-block harpoon and hull hit and the
     * 64-block explosion.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_TORPEDO_LAUNCH = fixed("sub.torpedo_launch", 40f);
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_HARPOON_FIRE = fixed("sub.harpoon_fire", 32f);
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_HULL_HIT = fixed("sub.hull_hit", 32f);
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_HATCH_OPEN = variable("sub.hatch_open");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_HATCH_CLOSE = variable("sub.hatch_close");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUB_EXPLODE = fixed("sub.explode", 64f);

    // the marionette
    public static final DeferredHolder<SoundEvent, SoundEvent> PUPPET_THREAD_CUT = fixed("puppet.thread_cut", 24f);
    /**
     * The two thread sounds carry 24 blocks, the shortest fixed range in the file.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> PUPPET_THREAD_TIE = fixed("puppet.thread_tie", 24f);
    public static final DeferredHolder<SoundEvent, SoundEvent> PUPPET_WOOD_SLAM = fixed("puppet.wood_slam", 48f);
    public static final DeferredHolder<SoundEvent, SoundEvent> PUPPET_CURTAIN = fixed("puppet.curtain", 32f);
    public static final DeferredHolder<SoundEvent, SoundEvent> PUPPET_CURSE = fixed("puppet.curse", 32f);
    public static final DeferredHolder<SoundEvent, SoundEvent> PUPPET_NEEDLE = fixed("puppet.needle", 32f);
    public static final DeferredHolder<SoundEvent, SoundEvent> PUPPET_CHIME = fixed("puppet.chime", 48f);
    public static final DeferredHolder<SoundEvent, SoundEvent> PUPPET_DECOY_POP = fixed("puppet.decoy_pop", 32f);

    /**
     * A variable-range event carries 16 blocks at volume 1 or below and 16 times the volume above
     * that, so playing sub.engine at volume 2 reaches 32 blocks.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> variable(String name) {
        // The same string serves as both the registry name and the sound id path, so sub.engine
        // becomes hunters_almanac:sub.engine and must match a key in sounds.json.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("hunters_almanac", name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(id));
    }

    // audible out to `range` blocks
    private static DeferredHolder<SoundEvent, SoundEvent> fixed(String name, float range) {
        // The id is built when the field initializes, and the supplier only captures it along with
        // the range.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("hunters_almanac", name);
        // A fixed-range event keeps its range whatever the volume, so freischutz.shot stays
        // audible to 64 blocks even at low volume.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createFixedRangeEvent(id, range));
    }

    /**
     * No instances; the class only holds static sound holders.
     */
    private ModSounds() {}
}
