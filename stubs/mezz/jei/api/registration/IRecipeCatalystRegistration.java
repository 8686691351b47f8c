// Stand-in for JEI's IRecipeCatalystRegistration (host API; see README).
package mezz.jei.api.registration;

public interface IRecipeCatalystRegistration {
}
