/*
 * Creates two registers in the hunters_almanac namespace, one for recipe types and one for recipe
 * serializers. It registers a single custom type, engineering, plus three serializers. Only
 * engineering is registered in both. The red-eye smithing and helmet tank recipes get a serializer
 * here but no type.
 */
package com.alrotro.registry;

import com.alrotro.AlroTro;
import com.alrotro.diving.HelmetTankRecipe;
import com.alrotro.diving.RedEyeSmithingRecipe;
import com.alrotro.vehicle.craft.EngineeringRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

// custom recipe types + their serializers
public final class ModRecipes {
    /**
     * Recipe types and serializers are separate registries, so each needs its own
     * DeferredRegister.
     */
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "hunters_almanac");

    /**
     * Both registers must be declared above the holders that use them, since static fields
     * initialize top to bottom.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "hunters_almanac");

    /**
     * RecipeType.simple only wraps the id for the type's string form; the registry key comes from
     * the "engineering" name passed to register.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<EngineeringRecipe>> ENGINEERING =
            RECIPE_TYPES.register("engineering",
                    () -> RecipeType.simple(AlroTro.id("engineering")));

    /**
     * Using "engineering" again does not clash with the type above because the two live in
     * different registries.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<EngineeringRecipe>> ENGINEERING_SERIALIZER =
            RECIPE_SERIALIZERS.register("engineering", EngineeringRecipe.Serializer::new);

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RedEyeSmithingRecipe>> RED_EYE_SMITHING =
            RECIPE_SERIALIZERS.register("red_eye_smithing", RedEyeSmithingRecipe.Serializer::new);

    /**
     * SimpleCraftingRecipeSerializer builds the recipe from just its crafting book category, so
     * helmet_tank recipes hold no ingredients or result in their data.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<HelmetTankRecipe>> HELMET_TANK =
            RECIPE_SERIALIZERS.register("helmet_tank",
                    () -> new SimpleCraftingRecipeSerializer<>(HelmetTankRecipe::new));

    private ModRecipes() {}
}
