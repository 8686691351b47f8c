// Stand-in for NeoForge's ContainerScreenEvent (host API; see README).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public abstract class ContainerScreenEvent extends net.neoforged.bus.api.Event {
    private final AbstractContainerScreen<?> containerScreen;

    protected ContainerScreenEvent(AbstractContainerScreen<?> containerScreen) { this.containerScreen = containerScreen; }

    public AbstractContainerScreen<?> getContainerScreen() { return containerScreen; }

    public static abstract class Render extends net.neoforged.neoforge.client.event.ContainerScreenEvent {
        private final GuiGraphics guiGraphics;

        /**
         * NeoForge's render events also carry the mouse position, which this stub omits.
         */
        protected Render(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics) {
            super(screen);
            this.guiGraphics = guiGraphics;
        }

        public GuiGraphics getGuiGraphics() { return guiGraphics; }

        // Posted after the screen's background is drawn, before its slots.
        public static class Background extends Render {
            public Background(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics) { super(screen, guiGraphics); }
        }
    }
}
