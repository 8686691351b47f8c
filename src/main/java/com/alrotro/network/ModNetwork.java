/*
 * Registers every custom payload of the mod with NeoForge. Seven are sent from server to client
 * and three from client to server, and each is registered with its type, codec and handler.
 */
package com.alrotro.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the mod's custom network payloads.
 */
public final class ModNetwork {
    public static void register(RegisterPayloadHandlersEvent event) {
        // All payloads below are registered under this one version string.
        PayloadRegistrar registrar = event.registrar("1");
        // playToClient handlers run on the client and playToServer handlers run on the server. A
        // payload's registration here must match the side that sends it.
        registrar.playToClient(KaelCutscenePayload.TYPE, KaelCutscenePayload.STREAM_CODEC, KaelCutscenePayload::handle);
        registrar.playToServer(MusketActionPayload.TYPE, MusketActionPayload.STREAM_CODEC, MusketActionPayload::handle);
        registrar.playToClient(TracerPayload.TYPE, TracerPayload.STREAM_CODEC, TracerPayload::handle);
        registrar.playToClient(AlmanacSyncPayload.TYPE, AlmanacSyncPayload.STREAM_CODEC, AlmanacSyncPayload::handle);
        registrar.playToClient(KingdomAtmospherePayload.TYPE, KingdomAtmospherePayload.STREAM_CODEC, KingdomAtmospherePayload::handle);
        registrar.playToServer(ChessTablePayload.TYPE, ChessTablePayload.STREAM_CODEC, ChessTablePayload::handle);
        registrar.playToClient(BlackKingCutscenePayload.TYPE, BlackKingCutscenePayload.STREAM_CODEC, BlackKingCutscenePayload::handle);
        registrar.playToClient(FreischutzCutscenePayload.TYPE, FreischutzCutscenePayload.STREAM_CODEC, FreischutzCutscenePayload::handle);
        registrar.playToClient(SubSyncPayload.TYPE, SubSyncPayload.STREAM_CODEC, SubSyncPayload::handle);
        registrar.playToServer(SubActionPayload.TYPE, SubActionPayload.STREAM_CODEC, SubActionPayload::handle);
    }

    /**
     * The private constructor keeps the class from being instantiated; it only holds the static
     * register method.
     */
    private ModNetwork() {}
}
