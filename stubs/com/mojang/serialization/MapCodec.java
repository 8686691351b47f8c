// Stand-in for Mojang's MapCodec (host API; see README).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import java.util.function.Supplier;

// Reads and writes some fields of a JSON object.
public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(JsonObject json);
    public abstract DataResult<JsonObject> encode(A value, JsonObject into);

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    // Reads no field and decodes to a value from the supplier.
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject json) { return DataResult.success(value.get()); }
            public DataResult<JsonObject> encode(A v, JsonObject into) { return DataResult.success(into); }
        };
    }

    // One named field; an optional one decodes to its default when absent and is left out when equal to it.
    static <A> MapCodec<A> field(String name, Codec<A> codec, A defaultValue, boolean optional) {
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject json) {
                JsonElement e = json.get(name);
                if (e == null) return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + json);
                DataResult<A> r = codec.parse(e);
                return r.isError() ? DataResult.error(() -> name + ": " + r.errorMessage().get()) : r;
            }
            public DataResult<JsonObject> encode(A v, JsonObject into) {
                if (optional && java.util.Objects.equals(v, defaultValue)) return DataResult.success(into);
                return codec.encodeStart(v).map(j -> { into.add(name, j); return into; });
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    // The whole JSON object through this map codec.
    public Codec<A> codec() {
        return Codec.of(v -> encode(v, new JsonObject()).map(o -> o),
                json -> json != null && json.isJsonObject() ? decode(json.getAsJsonObject()) : DataResult.error(() -> "Not an object: " + json));
    }
}
