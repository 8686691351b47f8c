// Stand-in for Mojang's Decoder (host API; see README).
package com.mojang.serialization;

import com.google.gson.JsonElement;

// The stand-in's codecs read gson JSON only (the mod's data files).
public interface Decoder<A> {
    DataResult<A> parse(JsonElement json);
}
