// Stand-in for Minecraft's CustomPacketPayload (host API; see README).
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
    public record Type<T extends net.minecraft.network.protocol.common.custom.CustomPacketPayload>() { }
}
