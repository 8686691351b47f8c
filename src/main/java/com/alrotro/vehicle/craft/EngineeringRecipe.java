/*
 * Shaped recipe for a grid of up to 5x5. The constructor turns the pattern rows and the key into
 * one row-major ingredient list. Matching slides that list over every offset where it fits inside
 * the input grid and checks every input cell, so it also enforces empty cells outside the pattern.
 * The serializer carries a codec for data files and a separate network codec; both rebuild through
 * the constructor, so size and ingredients are always re-derived from pattern and key.
 */
package com.alrotro.vehicle.craft;

import com.alrotro.registry.ModRecipes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Shaped engineering-table recipe of up to 5x5: rows of {@code pattern} whose characters are keys
 * of {@code key}, a space being an empty cell. Vanilla's shaped pattern stops at 3x3, hence the
 * own codec.
 */
public class EngineeringRecipe implements Recipe<CraftingInput> {

    private final List<String> pattern;
    private final Map<String, Ingredient> key;
    private final ItemStack result;
    /**
     * height is the row count and width the first row's length.
     */
    private final int width, height;
    /** Row-major, width x height. */
    private final NonNullList<Ingredient> ingredients;

    public EngineeringRecipe(List<String> pattern, Map<String, Ingredient> key, ItemStack result) {
        this.pattern = pattern;
        this.key = key;
        this.result = result;
        this.height = pattern.size();
        // The pattern must have at least one row, and every row is read up to this width.
        this.width = pattern.get(0).length();
        this.ingredients = NonNullList.withSize(width * height, Ingredient.EMPTY);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                ingredients.set(y * width + x, key.getOrDefault(String.valueOf(pattern.get(y).charAt(x)), Ingredient.EMPTY));
    }

    public int width() { return width; }

    public int height() { return height; }

    @Override
    public NonNullList<Ingredient> getIngredients() { return ingredients; }

    /** The pattern may sit anywhere in the grid; every cell outside it must be empty. */
    @Override
    public boolean matches(CraftingInput in, Level level) {
        // Offsets run only while the pattern still fits. A 3-wide pattern in a 5-wide input tries
        // ox 0, 1 and 2; a pattern wider or taller than the input tries none and fails.
        for (int ox = 0; ox + width <= in.width(); ox++)
            for (int oy = 0; oy + height <= in.height(); oy++)
                if (matchesAt(in, ox, oy)) return true;
        return false;
    }

    private boolean matchesAt(CraftingInput in, int ox, int oy) {
        for (int y = 0; y < in.height(); y++)
            for (int x = 0; x < in.width(); x++) {
                // Position of this input cell inside the placed pattern; cells outside it count as
                // empty ingredients.
                int px = x - ox, py = y - oy;
                Ingredient ing = px >= 0 && py >= 0 && px < width && py < height
                        ? ingredients.get(py * width + px) : Ingredient.EMPTY;
                ItemStack stack = in.getItem(x, y);
                // An empty ingredient demands an empty stack and any other must accept the stack,
                // so spaces inside the pattern must be empty too.
                if (ing.isEmpty() ? !stack.isEmpty() : !ing.test(stack)) return false;
            }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput in, HolderLookup.Provider registries) { return result.copy(); }

    @Override
    public boolean canCraftInDimensions(int w, int h) { return w >= width && h >= height; }

    /** Works without registries (JEI passes null). */
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    @Override
    public RecipeType<?> getType() { return ModRecipes.ENGINEERING.get(); }

    @Override
    public RecipeSerializer<?> getSerializer() { return ModRecipes.ENGINEERING_SERIALIZER.get(); }

    public static class Serializer implements RecipeSerializer<EngineeringRecipe> {
        /**
         * CODEC_NONEMPTY rejects empty ingredients in the key, so an empty cell can come only from
         * a space or a missing character.
         */
        private static final MapCodec<EngineeringRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.listOf().fieldOf("pattern").forGetter(r -> r.pattern),
                Codec.unboundedMap(Codec.STRING, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(r -> r.key),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result)
        ).apply(i, EngineeringRecipe::new));

        /** Pattern rows, key entries, then the result; read in the same order. */
        private static final StreamCodec<RegistryFriendlyByteBuf, EngineeringRecipe> STREAM = StreamCodec.of((buf, r) -> {
            // Each list is prefixed by its size so the reader knows how many entries follow.
            buf.writeVarInt(r.pattern.size());
            r.pattern.forEach(buf::writeUtf);
            buf.writeVarInt(r.key.size());
            // The key is written in map iteration order; the reader rebuilds a map, so that order
            // does not matter.
            r.key.forEach((k, ing) -> {
                buf.writeUtf(k);
                Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing);
            });
            ItemStack.STREAM_CODEC.encode(buf, r.result);
        }, buf -> {
            List<String> pattern = new ArrayList<>();
            // Reads back the same number of rows written at 643.
            for (int n = buf.readVarInt(); n > 0; n--) pattern.add(buf.readUtf());
            Map<String, Ingredient> key = new HashMap<>();
            for (int n = buf.readVarInt(); n > 0; n--) key.put(buf.readUtf(), Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
            // Going through the constructor recomputes width, height and ingredients on the
            // receiving side.
            return new EngineeringRecipe(pattern, key, ItemStack.STREAM_CODEC.decode(buf));
        });

        @Override
        public MapCodec<EngineeringRecipe> codec() { return CODEC; }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, EngineeringRecipe> streamCodec() { return STREAM; }
    }
}
