// Stand-in for Minecraft's AdvancementNode (host API; see README).
package net.minecraft.advancements;

// An advancement in the advancement screen's tree.
public class AdvancementNode {
    private final AdvancementHolder holder;

    public AdvancementNode(AdvancementHolder holder) { this.holder = holder; }

    public AdvancementHolder holder() { return holder; }
}
