/*
 * Shows engineering-table recipes in JEI as a read-only view. The constructor builds a cropped
 * background texture and an item icon once, and `draw` paints that background at the origin of the
 * recipe area. `setRecipe` fills a fixed 5x5 input grid from the recipe's row-major ingredient
 * list and adds one output slot to the right. Width and height match the crop size, so the slot
 * coordinates are relative to the cropped texture.
 */
package com.alrotro.compat.jei;

import com.alrotro.registry.ModMaterials;
import com.alrotro.vehicle.craft.EngineeringRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * JEI recipe category for the engineering table: shaped recipes in read-only form,
 * a 5x5 ingredient grid on the left, the result on the right.
 */
public class EngineeringCategory implements IRecipeCategory<RecipeHolder<EngineeringRecipe>> {

    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("hunters_almanac",
            "textures/gui/engineering_table.png");

    /** Crop of the engineering-table background that fits a 5x5 grid plus the result slot. */
    private static final int U = 7, V = 12, W = 162, H = 98;

    private final IDrawable background;
    private final IDrawable icon;

    public EngineeringCategory(IGuiHelper helper) {
        // The texture is cut out starting at (7, 12) with size 162x98. Because `getWidth` and
        // `getHeight` return the same W and H, the background fills the category area exactly.
        this.background = helper.createDrawable(BG, U, V, W, H);
        this.icon = helper.createDrawableItemLike(ModMaterials.ENGINEERING_TABLE_ITEM);
    }

    @Override
    public RecipeType<RecipeHolder<EngineeringRecipe>> getRecipeType() {
        return HuntersJeiPlugin.ENGINEERING;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("container.hunters_almanac.engineering_table");
    }

    @Override
    public int getWidth() {
        return W;
    }

    @Override
    public int getHeight() {
        return H;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void draw(RecipeHolder<EngineeringRecipe> holder, IRecipeSlotsView slots, GuiGraphics graphics,
                     double mouseX, double mouseY) {
        background.draw(graphics, 0, 0);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<EngineeringRecipe> holder,
                          IFocusGroup focuses) {
        EngineeringRecipe recipe = holder.value();
        int rw = recipe.width();
        int rh = recipe.height();
        var ingredients = recipe.getIngredients();

        // All 25 input slots are always created, even for smaller recipes; slots outside the
        // recipe's width and height stay empty. Slots sit on an 18-pixel pitch from 5, so column 4
        // lands at x = 77.
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                var slot = builder.addSlot(RecipeIngredientRole.INPUT, 5 + x * 18, 5 + y * 18);
                if (y < rh && x < rw) {
                    // Ingredients are row-major with row length rw, and the recipe is anchored at
                    // the grid's top-left. For example, with rw = 3, cell (x = 1, y = 2) reads
                    // index 7.
                    Ingredient ingredient = ingredients.get(y * rw + x);
                    if (!ingredient.isEmpty()) {
                        slot.addIngredients(ingredient);
                    }
                }
            }
        }

        builder.addSlot(RecipeIngredientRole.OUTPUT, 136, 41)
                .addItemStack(recipe.getResultItem(null));
    }

    @Override
    public ResourceLocation getRegistryName(RecipeHolder<EngineeringRecipe> holder) {
        // Each recipe is identified in JEI by its holder id.
        return holder.id();
    }
}
