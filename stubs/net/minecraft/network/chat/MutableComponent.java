// Stand-in for Minecraft's MutableComponent (host API; see README).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;

/**
 * With no equals override, two components with equal text compare unequal; the game's class
 * compares contents, style and siblings.
 */
public class MutableComponent implements Component {
    private final String text;
    private final boolean literal;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, boolean literal, Object[] args) { this.text = text; this.literal = literal; this.args = args; }

    public MutableComponent withStyle(ChatFormatting... formats) { style.addAll(Arrays.asList(formats)); return this; }
    public MutableComponent append(String s) { return append(Component.literal(s)); }
    public MutableComponent append(Component c) { siblings.add(c); return this; }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(text);
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, literal, args);
        c.siblings.addAll(siblings);
        c.style.addAll(style);
        return c;
    }

    @Override public String toString() { return (literal ? "literal{" : "translation{key='") + text + (literal ? "}" : "', args=" + Arrays.toString(args) + "}") + (siblings.isEmpty() ? "" : ", siblings=" + siblings); }
}
