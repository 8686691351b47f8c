// Stand-in for Minecraft's KeyMapping (host API; see README).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private boolean down;
    private int clickCount;

    /**
     * The arguments are dropped here; Minecraft keeps the name, key and category.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {}

    public boolean isDown() { return down; }

    // A key press as the keyboard reports it counts one click; a release only lifts the key.
    public void setDown(boolean value) {
        if (value && !down) clickCount++;
        down = value;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
