// Stand-in for Mojang's DataResult (host API; see README).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

// Either a result or an error message.
public final class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(R result, String error) { this.result = result; this.error = error; }

    public static <R> DataResult<R> success(R result) { return new DataResult<>(result, null); }
    /**
     * Reads the message at once and keeps no partial result; Mojang's error stores the supplier
     * unread and can carry a partial result.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public boolean isError() { return error != null; }
    public Optional<R> result() { return isError() ? Optional.empty() : Optional.ofNullable(result); }
    public Optional<String> errorMessage() { return Optional.ofNullable(error); }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(error);
        return result;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return isError() ? new DataResult<>(null, error) : success(f.apply(result)); }
    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) { return isError() ? new DataResult<>(null, error) : f.apply(result); }

    @Override public String toString() { return isError() ? "DataResult.Error[" + error + "]" : "DataResult.Success[" + result + "]"; }
}
