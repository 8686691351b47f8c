// Stand-in for Mojang's RecordCodecBuilder (host API; see README).
package com.mojang.serialization.codecs;

public final class RecordCodecBuilder<O, F> {
}
