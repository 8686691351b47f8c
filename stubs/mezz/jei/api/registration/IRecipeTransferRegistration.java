// Stand-in for JEI's IRecipeTransferRegistration (host API; see README).
package mezz.jei.api.registration;

public interface IRecipeTransferRegistration {
}
