// Stand-in for Minecraft's OptionInstance (host API; see README).
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) { this.value = value; }

    public T get() { return value; }
}
