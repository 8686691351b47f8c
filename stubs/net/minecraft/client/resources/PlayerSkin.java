// Stand-in for Minecraft's PlayerSkin (host API; see README).
package net.minecraft.client.resources;

public record PlayerSkin() {
    public enum Model { ; }
}
