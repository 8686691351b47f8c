// Stand-in for Minecraft's ArmorItem (host API; see README).
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public class ArmorItem extends Item {
    private final Holder<ArmorMaterial> material;
    private final Type type;

    /**
     * Unlike Minecraft, this stub gives the item no armour or toughness attributes from its
     * material; it keeps Item's defaults.
     */
    public ArmorItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    public Type getType() { return type; }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) { return material.value().repairIngredient().get().test(repair); }

    public enum Type {
        HELMET(11), CHESTPLATE(16), LEGGINGS(15), BOOTS(13), BODY(16);

        private final int durability;

        Type(int durability) { this.durability = durability; }

        public int getDurability(int multiplier) { return durability * multiplier; }
    }
}
