// Stand-in for Minecraft's Items (host API; see README).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// The vanilla items the mod names, registered under their vanilla ids.
public class Items {
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));
    /**
     * A plain Item with durability only; in Minecraft the iron pickaxe is a PickaxeItem of the
     * iron tier.
     */
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250)));
    public static final Item RED_DYE = register("red_dye", new DyeItem(DyeColor.RED, new Item.Properties()));
    // Furnace fuels (burn time in ticks), as the host's fuel data gives them.
    public static final Item COAL = register("coal", fuel(new Item.Properties(), 1600));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item LAVA_BUCKET = register("lava_bucket", fuel(new Item.Properties().stacksTo(1).craftRemainder(BUCKET), 20000));

    private static Item fuel(Item.Properties properties, int burnTime) {
        properties.burnTime = burnTime;
        return new Item(properties);
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
