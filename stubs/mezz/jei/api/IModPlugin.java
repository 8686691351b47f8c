// Stand-in for JEI's IModPlugin (host API; see README).
package mezz.jei.api;

public interface IModPlugin {
}
