// Stand-in for JEI's IRecipeSlotsView (host API; see README).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
