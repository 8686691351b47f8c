// Stand-in for Minecraft's ItemAttributeModifiers (host API; see README).
package net.minecraft.world.item.component;

// The main-hand attack modifiers of a weapon: damage added to the base and attack speed offset.
public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {
    /**
     * Two numbers here; Minecraft's record holds a list of slotted modifier entries and a tooltip
     * flag.
     */
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(0, 0);
}
