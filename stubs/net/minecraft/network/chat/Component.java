// Stand-in for Minecraft's Component (host API; see README).
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, false, args); }
    static MutableComponent literal(String text) { return new MutableComponent(text, true, new Object[0]); }
    static MutableComponent empty() { return literal(""); }

    // The plain text; with no language loaded a translatable part shows its key.
    String getString();

    MutableComponent copy();
}
