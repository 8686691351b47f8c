// Stand-in for Minecraft's AdvancementWidget (host API; see README).
package net.minecraft.client.gui.screens.advancements;

import java.util.List;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.FormattedCharSequence;

// AdvancementWidgetMixin targets these fields and drawHover (the stand-in does not apply mixins).
public class AdvancementWidget {
    private final AdvancementNode advancementNode;
    private final List<FormattedCharSequence> description;
    private AdvancementProgress progress;

    public AdvancementWidget(AdvancementNode advancementNode, List<FormattedCharSequence> description) {
        this.advancementNode = advancementNode;
        this.description = description;
    }

    // Draws nothing.
    public void drawHover(GuiGraphics graphics, int x, int y, float fade, int width, int height) {}
}
