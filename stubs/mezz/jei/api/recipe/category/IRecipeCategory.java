// Stand-in for JEI's IRecipeCategory (host API; see README).
package mezz.jei.api.recipe.category;

public interface IRecipeCategory<T> {
}
