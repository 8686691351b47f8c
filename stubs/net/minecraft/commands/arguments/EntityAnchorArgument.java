// Stand-in for Minecraft's EntityAnchorArgument (host API; see README).
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    /**
     * Only EYES here; Minecraft also has FEET.
     */
    public enum Anchor { EYES }
}
