// Stand-in for JEI's IJeiHelpers (host API; see README).
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
