package com.alrotro.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Unit;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item data components. Each is saved with the stack and synced to clients, since tooltips and
 * the oxygen bar read them there.
 */
public final class ModComponents {
    /**
     * Saved stacks refer to components by this namespace and name. Renaming either leaves the
     * stored values unread.
     */
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "hunters_almanac");

    /** Ticks of air held by a tank or a loaded helmet. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> OXYGEN =
            COMPONENTS.register("oxygen", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());

    /** Ticks of fuel kept on a vehicle item. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FUEL =
            COMPONENTS.register("fuel", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());

    /** Marker for a diving helmet upgraded with the red eye. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Unit>> RED_EYE =
            COMPONENTS.register("red_eye", () -> DataComponentType.<Unit>builder()
                    .persistent(Unit.CODEC).networkSynchronized(StreamCodec.unit(Unit.INSTANCE)).build());

    private ModComponents() {}
}
