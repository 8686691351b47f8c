// Stand-in for Minecraft's SoundType (host API; see README).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType CHAIN = new SoundType("chain");
    public static final SoundType LANTERN = new SoundType("lantern");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType DEEPSLATE_BRICKS = new SoundType("deepslate_bricks");

    private final String name;

    public SoundType(String name) { this.name = name; }

    /**
     * Builds a fresh event each call; Minecraft returns a stored registered event.
     */
    public SoundEvent getHitSound() { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + name + ".hit")); }
}
