// Stand-in for JEI's IFocusGroup (host API; see README).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
