// Stand-in for JEI's RecipeType (host API; see README).
package mezz.jei.api.recipe;

public final class RecipeType<T> {
}
