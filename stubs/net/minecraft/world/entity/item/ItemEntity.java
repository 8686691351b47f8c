// Stand-in for Minecraft's ItemEntity (host API; see README).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// A dropped stack; it despawns after 6000 ticks unless its lifetime is unlimited.
public class ItemEntity extends Entity {
    private final ItemStack item;
    private int age;
    private boolean unlimitedLifetime;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        this.item = item;
        // Starts still, where Minecraft gives a small random toss.
        setPos(x, y, z);
    }

    public ItemStack getItem() { return item; }
    public void setUnlimitedLifetime() { unlimitedLifetime = true; }

    @Override
    public void tick() {
        super.tick();
        if (!unlimitedLifetime && ++age >= 6000) discard();
    }
}
