// Stand-in for Mojang's DataResult (host API; see README).
package com.mojang.serialization;

public class DataResult<R> {
}
