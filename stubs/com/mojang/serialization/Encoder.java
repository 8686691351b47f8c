// Stand-in for Mojang's Encoder (host API; see README).
package com.mojang.serialization;

import com.google.gson.JsonElement;

// The stand-in's codecs write gson JSON only.
public interface Encoder<A> {
    DataResult<JsonElement> encodeStart(A value);
}
