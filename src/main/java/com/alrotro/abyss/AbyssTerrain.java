package com.alrotro.abyss;

import com.alrotro.AlroTro;
import com.alrotro.registry.ModAbyss;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/** Biome overlay for the abyss: inside vanilla deep oceans, a mask noise (plus a bonus far from
 *  shore) swaps the biome for the abyss biome, and a trench noise picks the vents biome in the
 *  deepest part of the zone. */
@EventBusSubscriber(modid = "hunters_almanac")
public final class AbyssTerrain {

    /** Mask above which the abyss biome replaces the vanilla one. */
    public static final double M0 = 0.12;
    /** Mask above which the trench noise may place vents. */
    public static final double CORE = 0.34;
    /** Trench-noise threshold: |trench| below this is the fault line. */
    public static final double TRENCH = 0.05;
    /** Mask bonus at "far from shore" zoning. */
    public static final double FAR_BONUS = 0.14;

    /**
     * Continentalness bounds kept in the quantized form that TargetPoint uses, so they compare
     * directly with point.continentalness().
     */
    private static final long Q_SHORE = Climate.quantizeCoord(-0.5f);
    private static final long Q_MUSH = Climate.quantizeCoord(-1.02f);

    /**
     * Published as one immutable record through a volatile field, so readers always see a matching
     * set of biomes and noises.
     */
    private record State(Holder<Biome> abyss, Holder<Biome> vents, NormalNoise mask, NormalNoise trench) {}
    private static volatile State state;

    // Per-thread cache of noise samples, one slot per column in a 4x4 block cell; reset when the
    // state changes.
    private static final class Columns {
        /**
         * Weak, so a thread's cache does not keep an old server's State alive after it stops.
         */
        WeakReference<State> owner = new WeakReference<>(null);
        final long[] key = new long[16];
        final double[] mask = new double[16], trench = new double[16];

        void reset(State noises) {
            owner = new WeakReference<>(noises);
            Arrays.fill(key, Long.MIN_VALUE);
        }
    }

    private static final ThreadLocal<Columns> COLUMNS = ThreadLocal.withInitial(Columns::new);

    /**
     * Returns vanilla unchanged whenever the overlay is unset or does not apply, so biome lookups
     * still work without abyss state.
     */
    public static Holder<Biome> pick(int x, int z, Climate.TargetPoint point, Holder<Biome> vanilla) {
        State s = state;
        long c = point.continentalness();
        // Only between the shore and mushroom-field continentalness bands, and only over vanilla
        // deep oceans.
        if (s == null || c >= Q_SHORE || c <= Q_MUSH || !vanilla.is(BiomeTags.IS_DEEP_OCEAN)) return vanilla;
        Columns col = COLUMNS.get();
        if (col.owner.get() != s) col.reset(s);
        // The slot index comes from bits 2 and 3 of each coordinate, giving 16 slots.
        int slot = (x >> 2 & 3) | (z >> 2 & 3) << 2;
        long key = ((long) x << 32) | (z & 0xFFFFFFFFL);
        if (col.key[slot] != key) {
            col.key[slot] = key;
            // The bonus grows as continentalness moves further from the shore.
            col.mask[slot] = s.mask.getValue(x, 0, z) + FAR_BONUS * far(Climate.unquantizeCoord(c));
            // NaN marks the trench value as not yet sampled; the second noise is read only in the
            // core.
            col.trench[slot] = Double.NaN;
        }

        double m = col.mask[slot];
        // Bands: mask ≤ M0 keeps vanilla, M0 < mask ≤ CORE gives abyss, and above CORE the trench
        // value decides.
        if (m <= M0) return vanilla;
        if (m <= CORE) return s.abyss;
        double t = col.trench[slot];
        if (Double.isNaN(t)) col.trench[slot] = t = s.trench.getValue(x, 0, z); // sampled only when needed
        return Math.abs(t) < TRENCH ? s.vents : s.abyss;
    }

    /** 0 at continentalness -0.5 → 1 by -1.0, smoothstep. */
    private static double far(double u) {
        if (u <= -1.0) return 1;
        if (u >= -0.5) return 0;
        // For example, u = -0.75 gives f = 0.5 and a result of 1 - 0.5 = 0.5.
        double f = (u + 1.0) / 0.5;
        return 1 - f * f * (3 - 2 * f);
    }

    /** Signed mask (positive = abyss zone). */
    public static double mask(int x, int z) {
        State s = state;
        // Applies the full FAR_BONUS as if far from shore, so this can be positive where pick
        // still returns vanilla. Returns -1 before any state is built.
        return s == null ? -1 : s.mask.getValue(x, 0, z) + FAR_BONUS;
    }

    /** Abyss biome can appear at x,z. */
    public static boolean nearAbyss(int x, int z) {
        State s = state;
        // Uses the same maximum-bonus mask as mask(), so it errs toward true.
        return s != null && s.mask.getValue(x, 0, z) + FAR_BONUS > 0;
    }

    public static Stream<Holder<Biome>> extraBiomes() {
        State s = state;
        // Empty when the overworld is not the vanilla noise generator, so no abyss biomes are
        // offered.
        return s == null ? Stream.empty() : Stream.of(s.abyss, s.vents);
    }

    /**
     * Builds the abyss noises from the overworld's noise settings and world seed before the server
     * starts. Left unset unless the overworld uses the vanilla overworld noise settings.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAboutToStart(ServerAboutToStartEvent event) {
        var server = event.getServer();
        var ra = server.registryAccess();
        var stem = ra.registryOrThrow(Registries.LEVEL_STEM)
                .get(LevelStem.OVERWORLD);
        // Cleared first, so a server that fails the checks below never keeps the previous world's
        // noises.
        state = null;
        if (stem == null || !(stem.generator() instanceof NoiseBasedChunkGenerator cg)
                || !cg.generatorSettings().is(NoiseGeneratorSettings.OVERWORLD)) return;
        var biomes = ra.registryOrThrow(Registries.BIOME);
        // A separate RandomState from the same settings and seed, so the abyss noises follow the
        // world seed.
        var rs = RandomState.create(cg.generatorSettings().value(),
                ra.lookupOrThrow(Registries.NOISE),
                server.getWorldData().worldGenOptions().seed());
        state = new State(biomes.getHolderOrThrow(ModAbyss.ABYSS_BIOME),
                biomes.getHolderOrThrow(ModAbyss.VENTS_BIOME),
                rs.getOrCreateNoise(noise("abyss_mask")),
                rs.getOrCreateNoise(noise("abyss_trench")));
    }

    private static ResourceKey<NormalNoise.NoiseParameters> noise(String name) {
        return ResourceKey.create(
                Registries.NOISE,
                AlroTro.id(name));
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        // Dropped on stop, so the next world starts with no abyss state until its own setup runs.
        state = null;
    }

    private AbyssTerrain() {}
}
