// Stand-in for JEI's IDrawable (host API; see README).
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    void draw(GuiGraphics graphics, int xOffset, int yOffset);
}
