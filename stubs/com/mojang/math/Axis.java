// Stand-in for Mojang's Axis (host API; see README).
package com.mojang.math;

public interface Axis {
}
