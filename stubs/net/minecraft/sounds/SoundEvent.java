// Stand-in for Minecraft's SoundEvent (host API; see README).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

// A named sound; the range only matters to a real client.
public class SoundEvent {
    private final ResourceLocation location;

    /**
     * Range dropped here, unlike Minecraft.
     */
    private SoundEvent(ResourceLocation location, float range) { this.location = location; }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, 16f); }
    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) { return new SoundEvent(location, range); }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
