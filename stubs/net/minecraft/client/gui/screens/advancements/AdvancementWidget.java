// Stand-in for Minecraft's AdvancementWidget (host API; see README).
package net.minecraft.client.gui.screens.advancements;

public class AdvancementWidget {
}
