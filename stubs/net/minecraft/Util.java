// Stand-in for Minecraft's Util (host API; see README).
package net.minecraft;

import java.util.function.Consumer;

public class Util {
    // Applies the initializer to the object and returns it.
    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }
}
