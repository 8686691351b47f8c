/*
 * Draws the almanac as a two-page book that is rebuilt every frame from the data in AlmanacClient.
 * The constructor picks the starting tab and entry, jumping to the last auto-unlocked id if there
 * is one, and init centres the book. renderBackground paints the cover and pages, then render
 * draws the entry list on the left and the selected entry's details on the right. Mouse handlers
 * change the tab, the selection and two scroll offsets; those offsets are only clamped when the
 * next frame renders. Mob instances and item stacks are cached per entry id for as long as the
 * screen exists.
 */
package com.alrotro.client.almanac;

import com.alrotro.almanac.AlmanacData;
import com.alrotro.almanac.AlmanacEntries;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The almanac book. Two facing pages: the left page lists every entry of the
 * active category and flips between tabs; the right page shows a rotating 3D
 * model (mobs) or a presented item, their unlocked stats, and the scrolling
 * lore text.
 *
 * <p>All visuals are drawn with {@link GuiGraphics} in the leather-book palette
 * below. Locked entries render as dim "???" silhouettes with a hint text, and
 * the top of the left page shows overall progress.</p>
 */
public class AlmanacScreen extends Screen {

    // Fixed book size, centred on screen in init().
    private static final int W = 330;
    private static final int H = 206;

    // Palette
    private static final int LEATHER = 0xFF5A3620, LEATHER_D = 0xFF3E2414, GOLD = 0xFFC9A04A;
    private static final int PAGE = 0xFFEDE0C0, PAGE_D = 0xFFE0D0AA;
    private static final int INK = 0xFF3A2614, INK_SOFT = 0xFF7A6448, INK_FAINT = 0xFFA89474;

    /**
     * Row pitch of the entry list in pixels; renderLeft draws with it and mouseClicked divides by
     * it, so both must use the same value.
     */
    private static final int ROW = 14;
    /**
     * Tabs are laid out left to right in enum order, and mouseClicked turns an x position back
     * into an index into this array.
     */
    private static final AlmanacEntries.Category[] TABS = AlmanacEntries.Category.values();

    /**
     * Top-left corner of the book; both values stay 0 until init runs.
     */
    private int x0, y0;
    private AlmanacEntries.Category tab = AlmanacEntries.Category.MOB;
    private AlmanacEntries.Entry selected;
    /**
     * Both scroll offsets may go out of range after wheel events; renderLeft and renderRight pull
     * them back into range on the next frame.
     */
    private int listScroll;
    private int descScroll;
    private int descMax;

    /**
     * HashMap.computeIfAbsent stores nothing when the factory returns null, so a type that is not
     * a LivingEntity is created again on every lookup.
     */
    private final Map<String, LivingEntity> entities = new HashMap<>();
    private final Map<String, ItemStack> items = new HashMap<>();

    public AlmanacScreen() {
        super(Component.translatable("item.hunters_almanac.almanac"));
        // takeLastNew clears the pending id, so only the first screen opened after an unlock jumps
        // to that entry.
        String fresh = AlmanacClient.takeLastNew();
        for (AlmanacEntries.Entry e : AlmanacEntries.ALL)
            if (e.id().equals(fresh)) { tab = e.category(); selected = e; }
        // Falls back to the first entry of the default MOB tab, so that category must have at
        // least one entry or get(0) throws.
        if (selected == null) selected = entries().get(0);
    }

    /**
     * Nothing is cached from the data, because render reads AlmanacClient.data() on every frame
     * and a new sync shows up without any work here.
     */
    public void refresh() {}

    @Override
    protected void init() {
        // Integer centring: on a 480-pixel-wide screen, x0 = (480 - 330) / 2 = 75.
        x0 = (width - W) / 2;
        y0 = (height - H) / 2;
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Builds a new list on every call by filtering ALL on the active tab, keeping the order of
     * ALL.
     */
    private List<AlmanacEntries.Entry> entries() {
        List<AlmanacEntries.Entry> out = new ArrayList<>();
        for (AlmanacEntries.Entry e : AlmanacEntries.ALL) if (e.category() == tab) out.add(e);
        return out;
    }

    private int visibleRows() {
        // A fixed 10 rows at 14 pixels each gives a 140-pixel list area.
        return 10;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        super.renderBackground(g, mx, my, pt);
        int x = x0, y = y0;
        // Soft drop shadow, then the leather cover and its inner frame.
        g.fill(x + 4, y + 5, x + W + 4, y + H + 5, 0x66000000);
        g.fill(x, y, x + W, y + H, LEATHER);
        g.renderOutline(x + 2, y + 2, W - 4, H - 4, LEATHER_D);
        // Gilt corner studs.
        int[][] corners = {{x, y}, {x + W - 7, y}, {x, y + H - 7}, {x + W - 7, y + H - 7}};
        for (int[] c : corners) {
            g.fill(c[0], c[1], c[0] + 7, c[1] + 7, GOLD);
            g.fill(c[0] + 2, c[1] + 2, c[0] + 5, c[1] + 5, 0xFF9C7832);
        }
        // Two page fields with a darker binding band down the middle.
        int mid = x + W / 2;
        g.fill(x + 8, y + 6, mid - 2, y + H - 6, PAGE);
        g.fill(mid + 2, y + 6, x + W - 8, y + H - 6, PAGE);
        // A touch of depth: faint shadow bands hugging the spine.
        for (int i = 0; i < 6; i++) {
            // The alpha fades linearly while the colour stays black: i = 0 gives alpha 48, i = 3
            // gives 24, and i = 5 gives 8.
            int a = (int) (48 * (1f - i / 6f)) << 24; // fade out away from the spine
            g.fill(mid - 3 - i, y + 6, mid - 2 - i, y + H - 6, a);
            g.fill(mid + 2 + i, y + 6, mid + 3 + i, y + H - 6, a);
        }
        g.fill(mid - 2, y + 4, mid + 2, y + H - 4, LEATHER_D);        // spine band
        g.fill(x + 8, y + H - 8, mid - 2, y + H - 6, PAGE_D);         // bottom margins
        g.fill(mid + 2, y + H - 8, x + W - 8, y + H - 6, PAGE_D);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        AlmanacData data = AlmanacClient.data();
        renderLeft(g, data, mx, my);
        renderRight(g, data, pt);
    }

    private void renderLeft(GuiGraphics g, AlmanacData data, int mx, int my) {
        // Left-page content starts 14 pixels inside the book and is W / 2 - 22 = 143 pixels wide.
        int lx = x0 + 14, w = W / 2 - 22, y = y0 + 12;
        // Title + progress count.
        var title = Component.translatable("item.hunters_almanac.almanac").withStyle(ChatFormatting.BOLD);
        g.drawString(font, title, lx + (w - font.width(title)) / 2, y, INK, false);
        MutableComponent count = Component.translatable("almanac.hunters_almanac.ui.count",
            data.unlockedCount(), AlmanacEntries.ALL.size());
        g.drawString(font, count, lx + (w - font.width(count)) / 2, y + 12, INK_SOFT, false);
        y += 24;

        // Category tabs.
        int tabW = w / TABS.length;
        for (int i = 0; i < TABS.length; i++) {
            int tx = lx + i * tabW;
            var name = Component.translatable("almanac.hunters_almanac.tab." + TABS[i].name().toLowerCase());
            boolean active = TABS[i] == tab;
            boolean hover = mx >= tx && mx < tx + tabW && my >= y - 2 && my < y + 11;
            if (active) g.fill(tx + 1, y - 2, tx + tabW - 1, y + 11, 0x22000000);
            g.drawString(font, name, tx + (tabW - font.width(name)) / 2, y, active ? INK : (hover ? INK_SOFT : INK_FAINT), false);
            if (active) g.fill(tx + 4, y + 10, tx + tabW - 4, y + 11, INK);
        }
        y += 14;
        g.fill(lx, y, lx + w, y + 1, INK_FAINT);
        y += 1;

        // Entry list.
        List<AlmanacEntries.Entry> list = entries();
        int rows = visibleRows();
        // The highest offset still fills every row; with 14 entries and 10 rows, listScroll is
        // limited to 0..4.
        listScroll = Mth.clamp(listScroll, 0, Math.max(0, list.size() - rows));
        int listTop = y + 5;
        for (int i = 0; i < rows; i++) {
            int idx = i + listScroll;
            if (idx >= list.size()) break;
            AlmanacEntries.Entry e = list.get(idx);
            int ry = listTop + i * ROW;
            boolean unlocked = data.isUnlocked(e);
            // The hover band runs from ry - 2 to ry + 12, which is the same span that mouseClicked
            // maps to this row.
            boolean hover = mx >= lx && mx < lx + w && my >= ry - 2 && my < ry + ROW - 2;
            if (e == selected) g.fill(lx - 2, ry - 2, lx + w + 2, ry + ROW - 3, 0x30603818);
            else if (hover) g.fill(lx - 2, ry - 2, lx + w + 2, ry + ROW - 3, 0x18603818);

            // Leading gold dot for unlocked, faint for locked.
            g.fill(lx + 1, ry + 2, lx + 5, ry + 6, unlocked ? GOLD : INK_FAINT);
            // Name (or a neutral "???" for undiscovered entries).
            Component name = unlocked ? nameOf(e) : Component.literal("???");
            g.drawString(font, name, lx + 9, ry, unlocked ? INK : INK_FAINT, false);
            // Unlocked mobs show their kill count, right-aligned.
            if (unlocked && e.isEntity()) {
                String k = "×" + data.killCount(e.id());
                g.drawString(font, k, lx + w - font.width(k), ry, INK_SOFT, false);
            }
        }

        // Slim scrollbar when the list overflows.
        if (list.size() > rows) {
            // Bar height is proportional to the visible share of the list: 20 entries give
            // 10*14*10/20 = 70 pixels, with 10 as the minimum.
            int barH = Math.max(10, rows * ROW * rows / list.size());
            // The bar's travel is the 140-pixel area minus its height; with 20 entries at
            // listScroll 10 it sits (140 - 70) * 10 / 10 = 70 pixels down.
            int barY = listTop + (rows * ROW - barH) * listScroll / Math.max(1, list.size() - rows);
            g.fill(lx + w + 4, barY, lx + w + 6, barY + barH, INK_FAINT);
        }
    }

    private void renderRight(GuiGraphics g, AlmanacData data, float pt) {
        AlmanacEntries.Entry e = selected;
        if (e == null) return;
        boolean unlocked = data.isUnlocked(e);
        int x = x0 + W / 2 + 8, w = W / 2 - 22, y = y0 + 12;

        // Model / item frame — a pale plate the subject floats on.
        int ph = 84;
        g.fill(x, y, x + w, y + ph, PAGE_D);
        g.renderOutline(x, y, w, ph, 0xFFB89C6E);
        // Clip to the plate; locked entries are tinted down to a dark silhouette.
        g.enableScissor(x + 1, y + 1, x + w - 1, y + ph - 1);
        // The shader colour multiplies everything drawn afterwards, turning a locked subject into
        // a near-black silhouette.
        if (!unlocked) RenderSystem.setShaderColor(0.13f, 0.10f, 0.09f, 1f);
        // Only entries that have an entity and no item get the 3D model; any entry with an item
        // shows the item.
        if (e.isEntity() && e.item() == null) {
            // Horizontally centred, with y near the bottom of the plate as the feet baseline;
            // width and height are reduced by the margins.
            drawEntity(g, e, (x + x + w) / 2, y + ph - 6, w - 12, ph - 14, pt);
        } else {
            drawItem(g, e, (x + x + w) / 2, y + ph / 2);
        }
        // Flushes the batched draws while the tint and scissor are still active, so the reset
        // below does not reach them too late.
        g.flush();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        g.disableScissor();

        // Name then a faint rule.
        int ty = y + ph + 6;
        Component name = unlocked ? nameOf(e) : Component.literal("???");
        g.drawString(font, name.copy().withStyle(ChatFormatting.BOLD), x, ty, INK, false);
        var cat = Component.translatable("almanac.hunters_almanac.tab." + e.category().name().toLowerCase());
        g.drawString(font, cat, x + w - font.width(cat), ty, INK_FAINT, false);
        ty += 12;
        g.fill(x, ty, x + w, ty + 1, INK_FAINT);
        ty += 5;

        // Stats, once unlocked.
        if (unlocked) {
            if (e.isEntity()) {
                LivingEntity le = entity(e);
                if (le != null) {
                    // fmt trims whole numbers, so the stats line shows 20 rather than 20.0.
                    String health = fmt(le.getMaxHealth());
                    MutableComponent stats = le.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)
                        ? Component.translatable("almanac.hunters_almanac.ui.stats",
                        health, fmt(le.getAttributeValue(Attributes.ATTACK_DAMAGE)))
                        : Component.translatable("almanac.hunters_almanac.ui.health", health);
                    g.drawString(font, stats, x, ty, INK_SOFT, false);
                    ty += 10;
                }
                g.drawString(font, Component.translatable("almanac.hunters_almanac.ui.kills",
                    data.killCount(e.id())), x, ty, INK_SOFT, false);
            } else {
                g.drawString(font, Component.translatable("almanac.hunters_almanac.ui.obtained"), x, ty, INK_SOFT, false);
            }
            ty += 14;
        }

        // Scrolling description.
        MutableComponent desc = unlocked ? Component.translatable(e.descKey())
            : Component.translatable(e.isEntity() ? "almanac.hunters_almanac.ui.locked_mob" : "almanac.hunters_almanac.ui.locked_item");
        List<FormattedCharSequence> lines = font.split(desc, w);
        // The text area runs from the current ty down to 12 pixels above the book's bottom edge,
        // and visible is the number of whole 10-pixel lines that fit.
        int lineH = 10, areaH = y0 + H - 12 - ty;
        int visible = areaH / lineH;
        descMax = Math.max(0, lines.size() - visible);
        descScroll = Mth.clamp(descScroll, 0, descMax);
        for (int i = 0; i < visible; i++) {
            int li = i + descScroll;
            if (li >= lines.size()) break;
            g.drawString(font, lines.get(li), x, ty + i * lineH, unlocked ? INK : INK_FAINT, false);
        }
        if (descMax > 0) {
            // Points down while more text lies below and up once the end is reached.
            String scroll = descScroll < descMax ? "▼" : "▲";
            g.drawString(font, scroll, x + w - font.width(scroll), y0 + H - 14, INK_FAINT, false);
        }
    }

    private static String fmt(double v) {
        // Whole values print without decimals (20.0 becomes "20"), others with one decimal (2.5
        // stays "2.5"); String.format uses the default locale's decimal separator.
        return v == Math.floor(v) ? String.valueOf((int) v) : String.format("%.1f", v);
    }

    private Component nameOf(AlmanacEntries.Entry e) {
        if (e.isEntity()) return e.entity().get().getDescription();
        // Non-entity entries are named by their item.
        return e.item().get().getDescription();
    }

    // --- 3D mob model --------------------------------------------------------

    private LivingEntity entity(AlmanacEntries.Entry e) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return null;
        // One instance per entry id, created against the current client level and reused on every
        // frame for the stats and the model.
        return entities.computeIfAbsent(e.id(), id -> {
            Entity ent = e.entity().get().create(mc.level);
            return ent instanceof LivingEntity le ? le : null;
        });
    }

    private void drawEntity(GuiGraphics g, AlmanacEntries.Entry e, int x, int y, int pw, int ph, float pt) {
        LivingEntity le = entity(e);
        if (le == null) return;
        // Fit the whole body (height-wise) but cap it by width so wide mobs still fit.
        float h = Math.max(0.5f, le.getBbHeight()), bw = Math.max(0.6f, le.getBbWidth());
        // Fits the height but caps it by width: with a plate 131 by 70 and a body 1.95 high and
        // 0.6 wide, min(70/1.95, 131/0.96) is about 35.9.
        float scale = Math.min(ph / h, pw / (bw * 1.6f));
        // Player ticks plus the partial tick keep the spin smooth; without a player the angle
        // depends only on the partial tick.
        float spin = (Minecraft.getInstance().player != null ? Minecraft.getInstance().player.tickCount : 0) + pt;
        // Body, head and pitch are pinned so that only the quaternion below sets how the model is
        // posed.
        le.yBodyRot = le.yBodyRotO = le.yHeadRot = le.yHeadRotO = 180f;
        le.setYRot(180f);
        le.setXRot(0f);
        le.xRotO = 0f;
        // Z by pi turns the model upright in GUI space, X gives a slight downward tilt, and Y
        // spins it at 0.025 radians per tick from an offset of 0.6.
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI).rotateX(-0.25f).rotateY(spin * 0.025f + 0.6f);
        InventoryScreen.renderEntityInInventory(g, x, y, scale, new Vector3f(), pose, null, le);
    }

    // --- Item presentation ---------------------------------------------------

    private void drawItem(GuiGraphics g, AlmanacEntries.Entry e, int cx, int cy) {
        ItemStack is = items.computeIfAbsent(e.id(), id -> new ItemStack(e.item().get()));
        g.pose().pushPose();
        // z = 100 lifts the item above the page fill, and the scale of 4 turns the 16-pixel item
        // into 64 pixels, centred by the -8, -8 offset.
        g.pose().translate(cx, cy, 100f);
        g.pose().scale(4f, 4f, 4f);
        g.renderItem(is, -8, -8);
        g.pose().popPose();
    }

    // --- Input ---------------------------------------------------------------

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int lx = x0 + 14, w = W / 2 - 22, y = y0 + 12;
        // Category tabs.
        int tabW = w / TABS.length, tabY = y + 24;
        if (my >= tabY - 2 && my < tabY + 11 && mx >= lx && mx < lx + w) {
            int i = Mth.clamp((int) ((mx - lx) / tabW), 0, TABS.length - 1);
            if (TABS[i] != tab) {
                tab = TABS[i]; listScroll = 0; descScroll = 0;
                // An empty category leaves nothing selected, and renderRight then draws nothing.
                selected = entries().isEmpty() ? null : entries().get(0);
                click();
            }
            return true;
        }
        // Entry list rows → select.
        int listTop = tabY + 14 + 6;
        if (mx >= lx && mx < lx + w && my >= listTop - 2) {
            // Maps the click to a visible row: a click 30 pixels below listTop gives (30 + 2) / 14
            // = row 2; the guard above keeps the value non-negative.
            int idx = (int) ((my - listTop + 2) / ROW);
            List<AlmanacEntries.Entry> list = entries();
            // Rejects clicks below the last visible row or past the end of a short list.
            if (idx >= 0 && idx < visibleRows() && idx + listScroll < list.size()) {
                selected = list.get(idx + listScroll);
                descScroll = 0;
                click();
                return true;
            }
        }
        // Clicks on neither the tabs nor a row fall through to the default Screen handling.
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Wheel up (positive sy) scrolls back by one; only the side of the spine under the cursor
        // moves, and rendering clamps the result.
        int step = sy > 0 ? -1 : 1;
        if (mx < x0 + W / 2) listScroll += step;
        else descScroll += step;
        return true;
    }

    private void click() {
        Minecraft.getInstance().getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1f));
    }
}
