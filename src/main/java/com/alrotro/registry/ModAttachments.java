/*
 * Registers the almanac data attachment. Each holder gets a fresh AlmanacData on first access, the
 * data is saved and loaded through AlmanacData.CODEC, and copyOnDeath carries a player's data over
 * to the respawned player instead of resetting it.
 */
package com.alrotro.registry;

import com.alrotro.almanac.AlmanacData;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "hunters_almanac");

    public static final Supplier<AttachmentType<AlmanacData>> ALMANAC = ATTACHMENT_TYPES.register(
            "almanac",
            () -> AttachmentType.builder(() -> new AlmanacData())
                    .serialize(AlmanacData.CODEC)
                    .copyOnDeath()
                    .build());

    private ModAttachments() {}
}
