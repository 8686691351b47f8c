// Stand-in for JEI's IRecipeCategoryRegistration (host API; see README).
package mezz.jei.api.registration;

public interface IRecipeCategoryRegistration {
}
