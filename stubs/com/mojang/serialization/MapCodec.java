// Stand-in for Mojang's MapCodec (host API; see README).
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
