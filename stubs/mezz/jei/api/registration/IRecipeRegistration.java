// Stand-in for JEI's IRecipeRegistration (host API; see README).
package mezz.jei.api.registration;

public interface IRecipeRegistration {
}
