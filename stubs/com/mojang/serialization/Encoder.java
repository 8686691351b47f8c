// Stand-in for Mojang's Encoder (host API; see README).
package com.mojang.serialization;

public interface Encoder<A> {
}
