// Stand-in for Mojang's Pair (host API; see README).
package com.mojang.datafixers.util;

public class Pair<F, S> {
}
