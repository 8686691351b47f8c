// Stand-in for NeoForge's CustomizeGuiOverlayEvent (host API; see README).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.BossEvent;

public abstract class CustomizeGuiOverlayEvent extends net.neoforged.bus.api.Event {
    private final GuiGraphics guiGraphics;

    /**
     * NeoForge's overlay events also carry the window and partial tick; this stub keeps only the
     * graphics.
     */
    protected CustomizeGuiOverlayEvent(GuiGraphics guiGraphics) { this.guiGraphics = guiGraphics; }

    public GuiGraphics getGuiGraphics() { return guiGraphics; }

    // Posted for each boss bar drawn; cancelling hides it, the increment is the gap before the next bar.
    public static class BossEventProgress extends net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent implements net.neoforged.bus.api.ICancellableEvent {
        private final BossEvent bossEvent;
        private final int x;
        private final int y;
        private int increment;

        public BossEventProgress(GuiGraphics guiGraphics, BossEvent bossEvent, int x, int y, int increment) {
            super(guiGraphics);
            this.bossEvent = bossEvent;
            this.x = x;
            this.y = y;
            this.increment = increment;
        }

        public BossEvent getBossEvent() { return bossEvent; }
        public int getX() { return x; }
        public int getY() { return y; }
        public int getIncrement() { return increment; }
        public void setIncrement(int increment) { this.increment = increment; }
    }
}
