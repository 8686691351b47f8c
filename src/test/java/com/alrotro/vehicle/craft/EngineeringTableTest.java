/*
 * Tests the engineering table, which crafts vehicles on a 5 by 5 grid. Using the block opens an
 * EngineeringTableMenu whose slot 0 is the result and slots 1 to 25 are the grid, row by row.
 * Shift-clicking the result crafts one vehicle into the inventory and uses one of each input. The
 * ENGINEERING recipes match a whole pattern wherever it sits, but not one with an extra item, a
 * wrong item or a mirror image. grid() turns a pattern into the 25 stacks used for both the menu
 * and the recipe manager.
 */
package com.alrotro.vehicle.craft;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.registry.ModMaterials;
import com.alrotro.registry.ModRecipes;
import com.alrotro.registry.ModVehicles;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.Test;

class EngineeringTableTest {
    /**
     * Three rows of five characters each; every non-space character must be a key of the map in
     * grid().
     */
    static final String[] JET_SKI = {"  T  ", "HHEHH", " HHHP"};

    // The 25 grid stacks for pattern rows placed from row `top` down; each key char maps to `count` of its item.
    static List<ItemStack> grid(String[] rows, int top, int count) {
        Map<Character, Item> key = Map.of('T', ModMaterials.TITANIUM_INGOT.get(), 'H', ModMaterials.HULL_PLATE.get(),
                'E', ModMaterials.ENGINE_CORE.get(), 'P', ModMaterials.PROPELLER.get(), 'G', ModMaterials.REINFORCED_GLASS_ITEM.get(),
                'D', ModMaterials.HARDENED_HULL_PLATE.get());
        // A mutable list, so callers can change single cells, as the extra-item case does.
        List<ItemStack> g = new ArrayList<>(Collections.nCopies(25, ItemStack.EMPTY));
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < 5; c++) if (rows[r].charAt(c) != ' ') g.set((top + r) * 5 + c, new ItemStack(key.get(rows[r].charAt(c)), count));
        return g;
    }

    static long skis(ServerPlayer p) {
        // Counts slots 0 to 35, the main inventory and hotbar, that hold a jet ski.
        return java.util.stream.IntStream.range(0, 36).filter(i -> p.getInventory().getItem(i).is(ModVehicles.JET_SKI_ITEM.get())).count();
    }

    @Test
    void theTableCraftsAVehicleFromItsGrid() {
        ServerPlayer p = StandInServer.join(StandInServer.start(33), "engineer", 0.5, 64, 0.5);
        ServerLevel level = p.serverLevel();
        BlockPos pos = new BlockPos(1, 64, 0);
        level.setBlock(pos, ModMaterials.ENGINEERING_TABLE.get().defaultBlockState(), 3);
        // Using the table with an empty hand opens its menu and returns CONSUME.
        assertEquals(InteractionResult.CONSUME, level.getBlockState(pos).useWithoutItem(level, p, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        EngineeringTableMenu menu = assertInstanceOf(EngineeringTableMenu.class, p.containerMenu);
        List<ItemStack> g = grid(JET_SKI, 1, 2);
        // Menu slot numbers are grid indexes plus 1, because slot 0 holds the result.
        for (int i = 0; i < 25; i++) if (!g.get(i).isEmpty()) menu.slots.get(1 + i).set(g.get(i)); // a pattern may sit anywhere
        assertTrue(menu.slots.get(0).getItem().is(ModVehicles.JET_SKI_ITEM.get()));
        menu.quickMoveStack(p, 0); // shift-click the result: crafted, one of each input used
        assertEquals(1, skis(p));
        // Slot 8 is grid cell 7, the T at row 1, column 2; one of its two titanium ingots was
        // used.
        assertEquals(1, menu.slots.get(1 + 5 + 2).getItem().getCount());
        assertTrue(menu.slots.get(0).getItem().is(ModVehicles.JET_SKI_ITEM.get())); // enough left for one more
        menu.quickMoveStack(p, 0);
        assertEquals(2, skis(p));
        assertTrue(menu.slots.get(0).getItem().isEmpty());
        // Two crafts from stacks of 2 leave every grid slot empty.
        assertTrue(menu.slots.subList(1, 26).stream().noneMatch(s -> s.hasItem()));
    }

    @Test
    void recipesMatchTheirWholePatternAndNothingElse() {
        ServerLevel level = StandInServer.start(33).overworld();
        var recipes = level.getRecipeManager();
        // Finds an ENGINEERING recipe matching the 5 by 5 input and builds its result, or gives an
        // empty stack if none matches.
        java.util.function.Function<List<ItemStack>, ItemStack> craft = g -> recipes.getRecipeFor(ModRecipes.ENGINEERING.get(),
                CraftingInput.of(5, 5, g), level).map(h -> h.value().assemble(null, null)).orElse(ItemStack.EMPTY);
        // The same pattern as in the menu test, here placed one row lower, still matches.
        assertTrue(craft.apply(grid(JET_SKI, 2, 1)).is(ModVehicles.JET_SKI_ITEM.get()));
        assertTrue(craft.apply(grid(new String[]{" HGH ", "HG GH", "HHEHH", "HHHHH", "  P  "}, 0, 1)).is(ModVehicles.DROPLET_ITEM.get()));
        assertTrue(craft.apply(grid(new String[]{" DGD ", "DDGDD", "DDEDD", "TDEDT", " P P "}, 0, 1)).is(ModVehicles.NAUTILUS_ITEM.get()));
        List<ItemStack> extra = grid(JET_SKI, 2, 1);
        // Cell 0 is the top-left corner, above the pattern's rows 2 to 4.
        extra.set(0, new ItemStack(ModMaterials.HULL_PLATE.get()));
        assertTrue(craft.apply(extra).isEmpty()); // an item outside the pattern
        assertTrue(craft.apply(grid(new String[]{"  T  ", "HHEHH", " HHHH"}, 0, 1)).isEmpty()); // a wrong item
        assertTrue(craft.apply(grid(new String[]{"  T  ", "HHEHH", "PHHH "}, 0, 1)).isEmpty()); // mirrored
    }
}
