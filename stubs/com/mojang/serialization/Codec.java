// Stand-in for Mojang's Codec (host API; see README).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    Codec<Boolean> BOOL = primitive("boolean", j -> j.isBoolean() ? j.getAsBoolean() : null);
    Codec<Integer> INT = primitive("int", j -> j.isNumber() ? j.getAsInt() : null);
    Codec<String> STRING = primitive("string", j -> j.isString() ? j.getAsString() : null);

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return new Codec<>() {
            public DataResult<JsonElement> encodeStart(A value) { return encoder.encodeStart(value); }
            public DataResult<A> parse(JsonElement json) { return decoder.parse(json); }
        };
    }

    private static <A> Codec<A> primitive(String name, Function<JsonPrimitive, A> read) {
        return of(v -> DataResult.success(v instanceof Boolean b ? new JsonPrimitive(b) : v instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(v.toString())),
                j -> {
                    A v = j != null && j.isJsonPrimitive() ? read.apply(j.getAsJsonPrimitive()) : null;
                    return v != null ? DataResult.success(v) : DataResult.error(() -> "Not a " + name + ": " + j);
                });
    }

    // A JSON object whose keys are encoded by keyCodec (as strings).
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            JsonObject o = new JsonObject();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<JsonElement> k = keyCodec.encodeStart(e.getKey()), v = valueCodec.encodeStart(e.getValue());
                if (k.isError() || v.isError()) return k.isError() ? k : v;
                o.add(k.getOrThrow().getAsString(), v.getOrThrow());
            }
            return DataResult.success(o);
        }, json -> {
            if (json == null || !json.isJsonObject()) return DataResult.error(() -> "Not a map: " + json);
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                DataResult<K> k = keyCodec.parse(new JsonPrimitive(e.getKey()));
                DataResult<V> v = valueCodec.parse(e.getValue());
                if (k.isError()) return DataResult.error(() -> k.errorMessage().get());
                if (v.isError()) return DataResult.error(() -> e.getKey() + ": " + v.errorMessage().get());
                map.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(map);
        });
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray a = new JsonArray();
            for (A v : list) {
                DataResult<JsonElement> r = encodeStart(v);
                if (r.isError()) return r;
                a.add(r.getOrThrow());
            }
            return DataResult.success(a);
        }, json -> {
            if (json == null || !json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                DataResult<A> r = parse(e);
                // The first bad element ends decoding with its own message; Mojang's listOf reads
                // every element and joins all errors with a partial list.
                if (r.isError()) return DataResult.error(() -> r.errorMessage().get());
                list.add(r.getOrThrow());
            }
            return DataResult.success(list);
        });
    }

    // A failing conversion while decoding turns into an error result.
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        // An exception thrown by the conversion becomes an error result here; in Mojang's Codec,
        // xmap catches nothing and the exception propagates.
        return of(s -> encodeStart(from.apply(s)), json -> parse(json).flatMap(a -> {
            try {
                return DataResult.success(to.apply(a));
            } catch (RuntimeException e) {
                return DataResult.error(e::getMessage);
            }
        }));
    }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this, null, false); }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return MapCodec.field(name, this, defaultValue, true); }
}
