// Stand-in for JEI's IRecipeLayoutBuilder (host API; see README).
package mezz.jei.api.gui.builder;

public interface IRecipeLayoutBuilder {
}
