// Stand-in for JEI's IDrawable (host API; see README).
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
