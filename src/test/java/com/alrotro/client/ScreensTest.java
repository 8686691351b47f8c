/*
 * Opens each mod screen by the route the game takes (using an item or block, opening a vehicle's
 * inventory, or sending a payload) on a client joined to a fresh server, then reads back the text
 * a render would show and drives mouse clicks. render collects strings from a GuiGraphics subclass
 * into newline-joined text, so the assertions search it for translation keys and argument lists.
 * leave clears the shared Minecraft client fields after each test, so the next join starts with no
 * player, level, screen or camera.
 */
package com.alrotro.client;

import static org.junit.jupiter.api.Assertions.*;

import com.alrotro.block.terrarium.TerrariumSize;
import com.alrotro.chess.ChessGame;
import com.alrotro.chess.ChessTableBlockEntity;
import com.alrotro.client.almanac.AlmanacScreen;
import com.alrotro.client.chess.ChessTableScreen;
import com.alrotro.client.diving.OxygenStationScreen;
import com.alrotro.client.terrarium.TerrariumScreen;
import com.alrotro.client.vehicle.AmmoScreen;
import com.alrotro.client.vehicle.EngineeringTableScreen;
import com.alrotro.client.vehicle.FuelScreen;
import com.alrotro.diving.OxygenTankItem;
import com.alrotro.network.SubActionPayload;
import com.alrotro.registry.*;
import com.alrotro.vehicle.sub.SubLayout;
import com.alrotro.vehicle.sub.SubmarineEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Each screen opened as the game opens it, on the client of a joined player, then rendered and clicked.
class ScreensTest {
    final Minecraft mc = Minecraft.getInstance();

    // The text a screen draws, in order (the stand-in's GuiGraphics draws nothing).
    static String render(Screen s, int mx, int my) {
        List<String> out = new ArrayList<>();
        s.render(new GuiGraphics(s.width, s.height) {
            @Override public void drawString(Font f, String t, int x, int y, int c, boolean d) { out.add(t); }
            // Components are recorded by toString, not getString, so a translation shows as its
            // key with args (…ui.count', args=[2, 22]) and a literal as literal{…}; the assertions
            // match these forms.
            @Override public void drawString(Font f, Component t, int x, int y, int c, boolean d) { out.add(t.toString()); }
            @Override public void drawString(Font f, FormattedCharSequence t, int x, int y, int c, boolean d) { out.add(t.toString()); }
            @Override public void drawWordWrap(Font f, Component t, int x, int y, int w, int c) { out.add(t.toString()); }
            @Override public void renderTooltip(Font f, Component t, int x, int y) { out.add(t.toString()); }
        }, mx, my, 0);
        // Joined with newlines, so one contains call, or a (?s) regex that checks order, can
        // search the whole screen.
        return String.join("\n", out);
    }

    static InteractionResult use(Level level, BlockPos pos, Player p) {
        // The block is used at its centre from the top face with an empty hand; it works on either
        // side's level and returns the block's own result.
        return level.getBlockState(pos).useWithoutItem(level, p, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    // A player joined with its own client.
    static ServerPlayer join(long seed) {
        StandInLoader.start(true);
        ServerPlayer p = StandInServer.join(StandInServer.start(seed), "client", 0.5, 64, 0.5);
        // The client is not returned; tests reach it through mc.player and mc.level.
        StandInServer.client(p);
        return p;
    }

    @AfterEach
    void leave() { mc.player = null; mc.level = null; mc.screen = null; mc.setCameraEntity(null); }

    @Test
    void almanacTabsAndLockedEntries() {
        ServerPlayer p = join(41);
        LivingEntity echo = ModEntities.ECHO.get().create(p.level());
        echo.moveTo(3, 64, 0, 0, 0);
        p.level().addFreshEntity(echo);
        // The 10000 damage from a player attack kills the echo, so the almanac counts one kill.
        echo.hurt(p.damageSources().playerAttack(p), 10000);
        p.getInventory().add(new ItemStack(ModItems.MAGIC_MUSKET.get()));
        // Twenty server ticks let the kill and the picked-up musket register before the book
        // opens.
        for (int i = 0; i < 20; i++) p.level().tick();
        mc.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.ALMANAC.get()));
        // The book is used on the client level and player, which is where the screen opens.
        ModItems.ALMANAC.get().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        AlmanacScreen s = assertInstanceOf(AlmanacScreen.class, mc.screen);
        // Opens on the newest entry, the musket the player has, on the item tab among the locked ones.
        String page = render(s, 0, 0);
        // Two of 22 item entries are shown as unlocked, and the open entry is marked obtained
        // rather than locked.
        assertTrue(page.contains("ui.count', args=[2, 22]") && page.contains("ui.obtained") && !page.contains("ui.locked"), page);
        assertEquals(2, page.split("item.hunters_almanac.magic_musket").length - 1);
        assertEquals(2, page.split("literal\\{\\?\\?\\?}").length - 1);

        // The book is 330 by 206 pixels and centred; the list starts 14 pixels in from its left
        // edge and the tabs 36 pixels below its top.
        int lx = (s.width - 330) / 2 + 14, tabY = (s.height - 206) / 2 + 36;
        assertTrue(s.mouseClicked(lx + 20, tabY + 3, 0)); // the mob tab: its first entry, the echo with its kills
        page = render(s, 0, 0);
        assertTrue(page.contains("ui.kills', args=[1]") && !page.contains("ui.locked"), page);
        assertEquals(2, page.split("entity.hunters_almanac.echo").length - 1);
        assertEquals(9, page.split("literal\\{\\?\\?\\?}").length - 1); // the other visible rows
        // Rows start 20 pixels below the tabs and are 14 pixels high, so the second row is clicked
        // at tabY + 20 + 14 + 3.
        assertTrue(s.mouseClicked(lx + 20, tabY + 20 + 14 + 3, 0)); // the second row, locked
        page = render(s, 0, 0);
        assertTrue(page.contains("ui.locked_mob") && !page.contains("ui.kills"), page);
        // With the locked row selected, one more entry reads ??? than before, 10 instead of 9.
        assertEquals(10, page.split("literal\\{\\?\\?\\?}").length - 1);
    }

    @Test
    void chessClicksSendMovesAndPromotionWaitsForTheChooser() {
        ServerPlayer p = join(42);
        ServerLevel level = p.serverLevel();
        BlockPos pos = new BlockPos(2, 64, 0);
        level.setBlock(pos, ModBlocks.CHESS_TABLE.get().defaultBlockState(), 3);
        // The same block goes into the client's chunk, so the client table exists to be used.
        mc.level.setBlock(pos, level.getBlockState(pos), 3); // the client's copy of the chunk
        assertEquals(InteractionResult.SUCCESS, use(mc.level, pos, mc.player));
        ChessTableScreen s = assertInstanceOf(ChessTableScreen.class, mc.screen);
        // The board's top-left corner; squares are 24 pixels wide and each click lands at a
        // square's centre, 12 pixels in.
        int x0 = s.width / 2 - 136, y0 = s.height / 2 - 96;
        // One player takes both seats; each move is two clicks, the last one a pawn taking a8.
        for (String m : "e2e4 d7d5 e4d5 c7c6 d5c6 g8f6 c6b7 f6g8 b7a8".split(" "))
            for (int k = 0; k < 4; k += 2) s.mouseClicked(x0 + (m.charAt(k) - 'a') * 24 + 12, y0 + ('8' - m.charAt(k + 1)) * 24 + 12, 0);
        ChessGame server = ((ChessTableBlockEntity) level.getBlockEntity(pos)).game();
        ChessGame client = ((ChessTableBlockEntity) mc.level.getBlockEntity(pos)).game();
        // Only eight moves count on the server; the ninth, b7 to a8, waits for the promotion
        // choice.
        assertEquals(8, server.moveCount());
        // Square index is row × 8 + file, so b7 is 6 × 8 + 1 = 49, and a8 is 56.
        assertEquals(ChessGame.PAWN, client.piece(49)); // b7 waits for the choice
        // While the choice is pending it is still white's turn.
        assertTrue(render(s, 0, 0).contains("turn.white"));
        // Row 3, counting a8's row as 0, is the fourth option in the chooser.
        s.mouseClicked(x0 + 12, y0 + 3 * 24 + 12, 0); // the chooser below a8: queen, rook, bishop, knight
        assertEquals(ChessGame.KNIGHT, server.piece(56));
        assertEquals(ChessGame.KNIGHT, client.piece(56));
        assertTrue(render(s, 0, 0).contains("turn.black"));
    }

    @Test
    void menuScreensOpenThroughTheirTypes() {
        ServerPlayer p = join(43);
        ServerLevel level = p.serverLevel();
        BlockPos station = new BlockPos(2, 64, 0);
        level.setBlock(station, ModDiving.OXYGEN_STATION.get().defaultBlockState(), 3);
        // The block is used on the server with the server player, so the menu reaches the client
        // over the network.
        use(level, station, p);
        var oxygen = assertInstanceOf(OxygenStationScreen.class, mc.screen);
        assertTrue(render(oxygen, 0, 0).contains("oxygen.insert"));
        ItemStack tank = new ItemStack(ModDiving.OXYGEN_TANK.get());
        OxygenTankItem.setOxygen(tank, 100);
        p.getInventory().setItem(0, tank);
        // The stack at menu slot 28 is shift-moved into the station.
        p.containerMenu.quickMoveStack(p, 28);
        for (int i = 0; i < 2; i++) level.tick();
        String shown = render(oxygen, oxygen.getGuiLeft() + 40, oxygen.getGuiTop() + 52);
        // Hovering the gauge shows its tooltip, with amounts written as minutes:seconds.
        assertTrue(shown.contains("oxygen.charging") && shown.contains("amount', args=[0:06, 3:00]"), shown);

        var ski = ModVehicles.JET_SKI.get().create(level);
        ski.moveTo(0.5, 64, 4.5, 0, 0);
        level.addFreshEntity(ski);
        ski.openCustomInventoryScreen(p);
        var fuel = assertInstanceOf(FuelScreen.class, mc.screen);
        p.getInventory().setItem(0, new ItemStack(Items.COAL));
        p.containerMenu.quickMoveStack(p, 28);
        for (int i = 0; i < 5; i++) level.tick();
        // One coal shows as 1:20 of fuel, 80 seconds.
        assertTrue(render(fuel, fuel.getGuiLeft() + 40, fuel.getGuiTop() + 26).contains("fuel', args=[1:20]"));

        BlockPos table = new BlockPos(-2, 64, 0), tank3 = new BlockPos(0, 64, -3);
        level.setBlock(table, ModMaterials.ENGINEERING_TABLE.get().defaultBlockState(), 3);
        use(level, table, p);
        render(assertInstanceOf(EngineeringTableScreen.class, mc.screen), 0, 0);
        level.setBlock(tank3, ModTerrariums.BLOCK.get(TerrariumSize.MEDIUM).get().defaultBlockState(), 3);
        use(level, tank3, p);
        var terrarium = assertInstanceOf(TerrariumScreen.class, mc.screen);
        // A medium terrarium's menu reports a count of 2.
        assertEquals(2, terrarium.getMenu().count());
        assertTrue(render(terrarium, 0, 0).matches("(?s).*terrarium.left.*terrarium.right.*"));

        SubmarineEntity sub = ModVehicles.NAUTILUS.get().create(level);
        sub.moveTo(0.5, 64, 12.5, 0, 0);
        level.addFreshEntity(sub);
        // interactAt takes the hit point relative to the entity, so the hatch centre is shifted
        // from world space by the sub's position.
        sub.interactAt(p, sub.toWorld(sub.layout().hatch().getCenter()).subtract(sub.position()), InteractionHand.MAIN_HAND);
        int i = sub.layout().indexOf(SubLayout.StationType.AMMO);
        AABB box = sub.layout().stations().get(i).box();
        // MOVE sends the player to the ammo station's floor: the box's centre in x and z, at its
        // lowest y.
        PacketDistributor.sendToServer(new SubActionPayload(sub.getId(), SubActionPayload.MOVE, 0, (float) box.getCenter().x, (float) box.minY, (float) box.getCenter().z));
        // USE with the station index opens that station's screen, here the ammo screen.
        PacketDistributor.sendToServer(SubActionPayload.of(sub.getId(), SubActionPayload.USE, i));
        assertTrue(render(assertInstanceOf(AmmoScreen.class, mc.screen), 0, 0).matches("(?s).*torpedoes.*harpoons.*"));
    }
}
