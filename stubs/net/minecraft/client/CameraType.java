// Stand-in for Minecraft's CameraType (host API; see README).
package net.minecraft.client;

public enum CameraType {
    ;
}
