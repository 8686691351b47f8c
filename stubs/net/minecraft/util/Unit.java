// Stand-in for Minecraft's Unit (host API; see README).
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum Unit {
    INSTANCE;

    // Written as an empty object; anything reads back as INSTANCE.
    public static final Codec<Unit> CODEC = Codec.of(u -> DataResult.success(new JsonObject()), json -> DataResult.success(INSTANCE));
}
