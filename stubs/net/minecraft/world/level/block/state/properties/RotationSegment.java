// Stand-in for Minecraft's RotationSegment (host API; see README).
package net.minecraft.world.level.block.state.properties;

public class RotationSegment {
    // 16 segments per full turn.
    public static float convertToDegrees(int segment) { return segment * 22.5f; }
    public static int convertToSegment(float degrees) { return Math.round(degrees / 22.5f) & 15; }
}
