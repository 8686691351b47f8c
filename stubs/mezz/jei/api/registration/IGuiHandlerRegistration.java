// Stand-in for JEI's IGuiHandlerRegistration (host API; see README).
package mezz.jei.api.registration;

public interface IGuiHandlerRegistration {
}
