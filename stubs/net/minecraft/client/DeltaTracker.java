// Stand-in for Minecraft's DeltaTracker (host API; see README).
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
