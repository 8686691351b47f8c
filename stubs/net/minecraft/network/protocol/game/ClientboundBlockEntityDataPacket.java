// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (host API; see README).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

// Carries the block entity whose update tag the client would read.
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    /**
     * Keeps nothing; the real packet captures the update tag.
     */
    private ClientboundBlockEntityDataPacket(BlockEntity blockEntity) { }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) { return new ClientboundBlockEntityDataPacket(blockEntity); }
}
