/*
 * Registers two simple particle types, which carry no extra data, in the hunters_almanac
 * namespace. Their boolean flags differ.
 */
package com.alrotro.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "hunters_almanac");

    /**
     * false leaves this particle subject to the client's usual particle limiting.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STARLIGHT_FLAME =
            PARTICLE_TYPES.register("starlight_flame", () -> new SimpleParticleType(false));

    /**
     * true lets this particle skip the client's particle limiting, so it still spawns when
     * ordinary particles would be culled.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMOKE_PUFF =
            PARTICLE_TYPES.register("smoke_puff", () -> new SimpleParticleType(true));

    /**
     * No instances; the class only exposes static holders.
     */
    private ModParticles() {}
}
