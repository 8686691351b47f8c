// Stand-in for Minecraft's DataComponents (host API; see README).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.component.Unbreakable;

// The vanilla components the mod names; they live in stacks in memory.
public class DataComponents {
    /**
     * Built with no codec, as are all below but the glint override, so codec() gives null;
     * Minecraft saves each of these with a codec.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.<CustomData>builder().build();
    public static final DataComponentType<Unbreakable> UNBREAKABLE = DataComponentType.<Unbreakable>builder().build();
    public static final DataComponentType<Component> CUSTOM_NAME = DataComponentType.<Component>builder().build();
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = DataComponentType.<Boolean>builder().persistent(Codec.BOOL).build();
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = DataComponentType.<LodestoneTracker>builder().build();
    public static final DataComponentType<DyeColor> BASE_COLOR = DataComponentType.<DyeColor>builder().build();
}
