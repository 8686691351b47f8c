// Stand-in for Minecraft's Ingredient (host API; see README).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

// Accepts a stack of any of its items; the empty ingredient accepts only an empty stack.
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    // JSON {"item": "ns:path"} or a list of those (item tags are not supported).
    public static final Codec<Ingredient> CODEC_NONEMPTY = Codec.of(ing -> {
        JsonArray a = new JsonArray();
        for (Item item : ing.items) {
            JsonObject o = new JsonObject();
            o.addProperty("item", BuiltInRegistries.ITEM.getKey(item).toString());
            a.add(o);
        }
        return DataResult.success(a.size() == 1 ? a.get(0) : a);
    }, json -> {
        List<Item> items = new ArrayList<>();
        for (JsonElement e : json != null && json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has("item")) return DataResult.error(() -> "Not an item ingredient: " + e);
            String id = e.getAsJsonObject().get("item").getAsString();
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
            if (item == null) return DataResult.error(() -> "Unknown item: " + id);
            items.add(item);
        }
        return items.isEmpty() ? DataResult.error(() -> "Empty ingredient") : DataResult.success(new Ingredient(items));
    });
    // Item count, then each item id.
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of((buf, ing) -> {
        // Unlike the game's codec, which sends whole item stacks, this one sends only registry id
        // strings.
        buf.writeVarInt(ing.items.size());
        for (Item item : ing.items) buf.writeUtf(BuiltInRegistries.ITEM.getKey(item).toString());
    }, buf -> {
        List<Item> items = new ArrayList<>();
        for (int n = buf.readVarInt(); n > 0; n--) items.add(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())));
        return items.isEmpty() ? EMPTY : new Ingredient(items);
    });

    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    public static Ingredient of(ItemLike... items) {
        return items.length == 0 ? EMPTY : new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toList());
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (items.isEmpty()) return stack.isEmpty();
        for (Item item : items) if (stack.is(item)) return true;
        return false;
    }

    public boolean isEmpty() { return items.isEmpty(); }

    /**
     * This builds new stacks on each call, while the game caches the array.
     */
    public ItemStack[] getItems() { return items.stream().map(ItemStack::new).toArray(ItemStack[]::new); }
}
