// Stand-in for Mojang's RecordCodecBuilder (host API; see README).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function11;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

// One field of a record O: the map codec of the field and the getter that reads it from O.
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) { this.codec = codec; this.getter = getter; }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return builder.apply(new Instance<>()).codec; }

    private DataResult<JsonObject> encodeFrom(O record, JsonObject into) { return codec.encode(getter.apply(record), into); }

    public static final class Instance<O> {
        /**
         * Only one, three, four or eleven fields can be grouped here; Mojang's Instance offers a
         * group for every count from one to sixteen.
         */
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) { return new P1<>(t1); }
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) { return new P3<>(t1, t2, t3); }
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) { return new P4<>(t1, t2, t3, t4); }
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7,
                RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11) {
            return new P11<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11);
        }
    }

    // The grouped fields; apply() builds the record from the decoded field values in order.
    abstract static class Group<O> {
        private final RecordCodecBuilder<O, ?>[] fields;

        @SafeVarargs Group(RecordCodecBuilder<O, ?>... fields) { this.fields = fields; }

        RecordCodecBuilder<O, O> build(Function<Object[], O> make) {
            MapCodec<O> codec = new MapCodec<>() {
                public DataResult<O> decode(JsonObject json) {
                    Object[] values = new Object[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        DataResult<?> r = fields[i].codec.decode(json);
                        // The first failing field ends decoding with its message alone; Mojang's
                        // builder decodes every field and joins their errors.
                        if (r.isError()) return DataResult.error(() -> r.errorMessage().get());
                        values[i] = r.getOrThrow();
                    }
                    return DataResult.success(make.apply(values));
                }
                public DataResult<JsonObject> encode(O value, JsonObject into) {
                    for (RecordCodecBuilder<O, ?> f : fields) {
                        DataResult<JsonObject> r = f.encodeFrom(value, into);
                        if (r.isError()) return r;
                    }
                    return DataResult.success(into);
                }
            };
            return new RecordCodecBuilder<>(codec, Function.identity());
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P1<O, T1> extends Group<O> {
        P1(RecordCodecBuilder<O, T1> t1) { super(t1); }
        /**
         * The Instance argument is ignored, so build runs the same whichever instance is passed.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<T1, O> f) { return build(a -> f.apply((T1) a[0])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P3<O, T1, T2, T3> extends Group<O> {
        P3(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) { super(t1, t2, t3); }
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<T1, T2, T3, O> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P4<O, T1, T2, T3, T4> extends Group<O> {
        P4(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) { super(t1, t2, t3, t4); }
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<T1, T2, T3, T4, O> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3])); }
    }

    @SuppressWarnings("unchecked")
    public static final class P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> extends Group<O> {
        P11(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5,
                RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10,
                RecordCodecBuilder<O, T11> t11) {
            super(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11);
        }
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, O> f) {
            return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10]));
        }
    }
}
