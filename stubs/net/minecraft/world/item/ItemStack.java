// Stand-in for Minecraft's ItemStack (host API; see README).
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.ItemAbility;

// An item, a count and a data-component map (starting from the item's default components).
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    // JSON {"id": "ns:path", "count": n}; count defaults to 1.
    public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
        // Damage and components are neither written nor read here, unlike Minecraft's codec, which
        // carries the component patch with damage in it.
        JsonObject o = new JsonObject();
        o.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        o.addProperty("count", stack.count);
        return DataResult.success(o);
    }, json -> {
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("id")) return DataResult.error(() -> "Not an item stack: " + json);
        JsonObject o = json.getAsJsonObject();
        Item item = itemById(o.get("id").getAsString());
        if (item == null) return DataResult.error(() -> "Unknown item: " + o.get("id"));
        return DataResult.success(new ItemStack(item, o.has("count") ? o.get("count").getAsInt() : 1));
    });
    // Count (0 for empty), then item id and damage; components are not sent.
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
        buf.writeVarInt(stack.damage);
    }, buf -> {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(itemById(buf.readUtf()), count);
        stack.damage = buf.readVarInt();
        return stack;
    });

    private final Item item;
    private int count;
    /**
     * Damage lives in this field, not in the component map, so get or has with
     * DataComponents.DAMAGE never see it, unlike Minecraft, where damage is a component.
     */
    private int damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.components());
    }

    private ItemStack(Item item, int count, int damage, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.damage = damage;
        this.components = new HashMap<>(components);
    }

    public boolean isEmpty() { return this == EMPTY || item == null || count <= 0; }
    /**
     * Empty stacks give null here where Minecraft gives AIR, so is(AIR) on an empty stack is false
     * in this stub but true in Minecraft.
     */
    public Item getItem() { return isEmpty() ? null : item; }
    public boolean is(Item other) { return !isEmpty() && item == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public int getMaxStackSize() { return isEmpty() ? 64 : item.maxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || damage == 0); }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, damage, components); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack part = copyWithCount(n);
        shrink(n);
        return part;
    }

    // Shrinks the stack unless the entity is a player in creative mode.
    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player p && p.getAbilities().instabuild)) shrink(amount);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (value == null) return (T) components.remove(type);
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    public int getMaxDamage() { return isEmpty() ? 0 : item.maxDamage(); }
    public boolean isDamageableItem() { return getMaxDamage() > 0 && !has(DataComponents.UNBREAKABLE); }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = Math.max(0, Math.min(damage, getMaxDamage())); }
    public boolean isDamaged() { return isDamageableItem() && damage > 0; }

    // Adds damage (none for unbreakable items or creative players); a worn-out stack loses one item.
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0) return;
        if (entity instanceof Player p && p.getAbilities().instabuild) return;
        // Unlike Minecraft, which damages only on the server and lets Unbreaking cancel points,
        // this stub adds the full amount on either side and calls no break callback.
        damage += amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    public boolean hasFoil() {
        Boolean glint = get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        return glint != null ? glint : !isEmpty() && item.isFoil(this);
    }

    public boolean canPerformAction(ItemAbility ability) { return !isEmpty() && item.canPerformAction(this, ability); }
    public int getBurnTime(RecipeType<?> recipeType) { return isEmpty() ? 0 : item.getBurnTime(this, recipeType); }
    public ItemStack getCraftingRemainingItem() { return isEmpty() ? EMPTY : item.getCraftingRemainingItem(this); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && a.damage == b.damage && a.components.equals(b.components);
    }

    // Writes id, count, damage and the components that differ from the item's defaults and have a codec
    // (as a JSON string under "components").
    @SuppressWarnings("unchecked")
    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        if (damage > 0) tag.putInt("damage", damage);
        JsonObject comps = new JsonObject();
        components.forEach((type, value) -> {
            ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            Codec<Object> codec = (Codec<Object>) type.codec();
            if (id == null || codec == null || Objects.equals(item.components().get(type), value)) return;
            codec.encodeStart(value).result().ifPresent(json -> comps.add(id.toString(), json));
        });
        // Minecraft stores the component patch as nested NBT, removals included; here it is one
        // JSON string with only changed or added values, so a removed default component comes back
        // when parseOptional rebuilds the stack from the item's defaults.
        if (comps.size() > 0) tag.putString("components", comps.toString());
        return tag;
    }

    static Item itemById(String id) { return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)); }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (!tag.contains("id")) return EMPTY;
        Item item = itemById(tag.getString("id"));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
        stack.damage = tag.getInt("damage");
        if (tag.contains("components")) {
            JsonParser.parseString(tag.getString("components")).getAsJsonObject().entrySet().forEach(e -> {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(e.getKey()));
                if (type != null && type.codec() != null) type.codec().parse(e.getValue()).result().ifPresent(v -> stack.components.put(type, v));
            });
        }
        return stack;
    }

    @Override
    public String toString() { return getCount() + " " + (isEmpty() ? "air" : item); }
}
