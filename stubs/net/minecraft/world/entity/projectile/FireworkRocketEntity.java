// Stand-in for Minecraft's FireworkRocketEntity (host API; see README).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Projectile implements ItemSupplier {
    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) { super(type, level); }

    /**
     * Always empty in this stub, unlike Minecraft, where the rocket returns its own item.
     */
    @Override public ItemStack getItem() { return ItemStack.EMPTY; }
}
