// Stand-in for Mojang's Axis (host API; see README).
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis XP = a -> new Quaternionf().rotationX(a);
    Axis YP = a -> new Quaternionf().rotationY(a);
    Axis ZP = a -> new Quaternionf().rotationZ(a);

    // Rotation by an angle in radians about this axis.
    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
