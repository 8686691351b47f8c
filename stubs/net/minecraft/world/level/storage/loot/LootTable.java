// Stand-in for Minecraft's LootTable (host API; see README).
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;

// A table of item drops: each roll hands every stack its entries give.
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<ItemStack> drops;

    public LootTable(List<ItemStack> drops) { this.drops = List.copyOf(drops); }

    public void getRandomItems(LootParams params, Consumer<ItemStack> output) { for (ItemStack s : drops) output.accept(s.copy()); }
}
