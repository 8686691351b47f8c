// Stand-in for Minecraft's Containers (host API; see README).
package net.minecraft.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    // Drops every stack at the entity's position, leaving the container empty.
    public static void dropContents(Level level, Entity at, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            // Whole stacks here; Minecraft splits and scatters them.
            if (!stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, at.getX(), at.getY(), at.getZ(), stack));
        }
    }
}
