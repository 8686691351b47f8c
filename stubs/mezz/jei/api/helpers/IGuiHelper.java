// Stand-in for JEI's IGuiHelper (host API; see README).
package mezz.jei.api.helpers;

public interface IGuiHelper {
}
