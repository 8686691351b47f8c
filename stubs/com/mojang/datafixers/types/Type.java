// Stand-in for Mojang's DataFixerUpper Type (host API; see README).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
