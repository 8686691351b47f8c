// Stand-in for Mojang's Codec (host API; see README).
package com.mojang.serialization;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
}
