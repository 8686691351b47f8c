// Stand-in for Mojang's Decoder (host API; see README).
package com.mojang.serialization;

public interface Decoder<A> {
}
