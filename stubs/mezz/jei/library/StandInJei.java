// Stand-in for JEI's plugin loader (host API; see README).
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

// Calls each plugin's registration methods in JEI's order; the registrations keep what they are given.
public final class StandInJei implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IGuiHandlerRegistration, IRecipeTransferRegistration, IJeiHelpers, IGuiHelper {
    public record Drawable(ResourceLocation texture, int u, int v, int width, int height, ItemStack item) implements IDrawable {
        /**
         * Draws nothing, whereas a JEI drawable draws its texture region or item at the offset.
         */
        @Override public void draw(GuiGraphics graphics, int xOffset, int yOffset) { }
    }
    public record ClickArea(Class<?> screen, int x, int y, int width, int height, List<RecipeType<?>> types) { }
    public record Transfer(Class<?> menu, MenuType<?> menuType, RecipeType<?> type, int recipeSlotStart, int recipeSlotCount,
                           int inventorySlotStart, int inventorySlotCount) { }
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) implements IRecipeSlotBuilder {
        @Override public IRecipeSlotBuilder addIngredients(Ingredient ingredient) { stacks.addAll(List.of(ingredient.getItems())); return this; }
        @Override public IRecipeSlotBuilder addItemStack(ItemStack stack) { stacks.add(stack); return this; }
    }

    public final List<IModPlugin> plugins;
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();
    public final List<Transfer> transfers = new ArrayList<>();

    private StandInJei(List<IModPlugin> plugins) { this.plugins = plugins; }

    /**
     * Calls only these five IModPlugin hooks; JEI also calls others around them, such as
     * registerItemSubtypes and registerRuntime.
     */
    public static StandInJei load(List<IModPlugin> plugins) {
        StandInJei jei = new StandInJei(plugins);
        plugins.forEach(p -> p.registerCategories(jei));
        plugins.forEach(p -> p.registerRecipes(jei));
        plugins.forEach(p -> p.registerRecipeTransferHandlers(jei));
        plugins.forEach(p -> p.registerRecipeCatalysts(jei));
        plugins.forEach(p -> p.registerGuiHandlers(jei));
        return jei;
    }

    // The slots a category lays out for one of its recipes, as JEI asks when it shows the recipe.
    public static <T> List<Slot> layout(IRecipeCategory<T> category, T recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> { Slot s = new Slot(role, x, y, new ArrayList<>()); slots.add(s); return s; };
        // An empty focus group is passed, so a category never sees the ingredient a player looked
        // up, as it can in JEI.
        category.setRecipe(builder, recipe, new IFocusGroup() { });
        return slots;
    }

    @Override public void addRecipeCategories(IRecipeCategory<?>... added) { categories.addAll(List.of(added)); }
    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }
    @Override public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) { return new Drawable(texture, u, v, width, height, ItemStack.EMPTY); }
    @Override public IDrawable createDrawableItemLike(ItemLike item) { return new Drawable(null, 0, 0, 16, 16, new ItemStack(item)); }
    @Override public <T> void addRecipes(RecipeType<T> type, List<T> added) { recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added); }
    @Override public void addRecipeCatalyst(ItemLike ingredient, RecipeType<?>... types) {
        for (RecipeType<?> t : types) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(new ItemStack(ingredient));
    }
    @Override public <T extends AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends T> screen, int x, int y, int width, int height, RecipeType<?>... types) {
        clickAreas.add(new ClickArea(screen, x, y, width, height, List.of(types)));
    }
    @Override public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> menu, MenuType<C> menuType, RecipeType<R> type,
            int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
        transfers.add(new Transfer(menu, menuType, type, recipeSlotStart, recipeSlotCount, inventorySlotStart, inventorySlotCount));
    }
}
