/*
 * Special smithing recipe that marks armor with the red eye. It matches a red eye template, an
 * unmarked armor base and an empty addition slot, and returns one copy of the base with the red
 * eye component and a forced glint. The serializer carries no data, so every decoded instance is
 * the one shared recipe.
 */
package com.alrotro.diving;

import com.alrotro.registry.ModComponents;
import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModRecipes;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Smithing recipe: the red eye in the template slot marks an armor base with the
 * red eye component and a permanent enchantment glint. No addition is used.
 */
public class RedEyeSmithingRecipe implements SmithingRecipe {

    @Override
    public boolean matches(SmithingRecipeInput in, Level level) {
        return isTemplateIngredient(in.template())
                && isBaseIngredient(in.base())
                && in.addition().isEmpty(); // the eye + one armor piece, no addition
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput in, HolderLookup.Provider reg) {
        // The copy keeps the base's other components, such as enchantments or a helmet's oxygen,
        // and cuts the count to one.
        ItemStack result = in.base().copyWithCount(1);
        result.set(ModComponents.RED_EYE.get(), Unit.INSTANCE);
        // Marked armor always shows the glint.
        result.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return result;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider reg) {
        // Preview: an abyssal helmet carrying the red eye.
        ItemStack preview = new ItemStack(ModDiving.ABYSSAL_HELMET.get());
        preview.set(ModComponents.RED_EYE.get(), Unit.INSTANCE);
        return preview;
    }

    @Override
    public boolean isTemplateIngredient(ItemStack stack) {
        return stack.is(ModDiving.RED_EYE.get());
    }

    /**
     * Refusing armor that already carries the component means a marked piece can never be fed back
     * in to consume another eye.
     */
    @Override
    public boolean isBaseIngredient(ItemStack stack) {
        // Any armor not already carrying the red eye.
        return stack.getItem() instanceof ArmorItem
                && !stack.has(ModComponents.RED_EYE.get());
    }

    @Override
    public boolean isAdditionIngredient(ItemStack stack) {
        // Nothing is accepted as an addition, which agrees with matches requiring that slot to be
        // empty.
        return false;
    }

    @Override
    public boolean isSpecial() {
        // Marked special, so the recipe book does not list it.
        return true;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.RED_EYE_SMITHING.get();
    }

    public static class Serializer implements RecipeSerializer<RedEyeSmithingRecipe> {
        private static final RedEyeSmithingRecipe INSTANCE = new RedEyeSmithingRecipe();
        /**
         * MapCodec.unit decodes any recipe entry to INSTANCE without reading fields, and
         * StreamCodec.unit sends no bytes over the network.
         */
        private static final MapCodec<RedEyeSmithingRecipe> CODEC = MapCodec.unit(INSTANCE);
        private static final StreamCodec<RegistryFriendlyByteBuf, RedEyeSmithingRecipe> STREAM =
                StreamCodec.unit(INSTANCE);

        @Override
        public MapCodec<RedEyeSmithingRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, RedEyeSmithingRecipe> streamCodec() {
            return STREAM;
        }
    }
}
