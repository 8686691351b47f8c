// Stand-in for Minecraft's CraftingBookCategory (host API; see README).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import java.util.Locale;

public enum CraftingBookCategory {
    /**
     * No BUILDING or REDSTONE here, unlike Minecraft, which has four categories.
     */
    EQUIPMENT, MISC;

    public static final Codec<CraftingBookCategory> CODEC =
            Codec.STRING.xmap(s -> valueOf(s.toUpperCase(Locale.ROOT)), c -> c.name().toLowerCase(Locale.ROOT));
}
