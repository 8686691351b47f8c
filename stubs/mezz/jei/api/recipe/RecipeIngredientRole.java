// Stand-in for JEI's RecipeIngredientRole (host API; see README).
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    /**
     * JEI's enum also has CATALYST and RENDER_ONLY.
     */
    INPUT, OUTPUT
}
