// Stand-in for Minecraft's CubeDeformation (host API; see README).
package net.minecraft.client.model.geom.builders;

/** How far a box grows outward on each side, in pixels. */
public class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation(0f);
    /**
     * Single growth; Minecraft's per-axis.
     */
    final float grow;

    public CubeDeformation(float grow) {
        this.grow = grow;
    }

    public CubeDeformation extend(float more) {
        return new CubeDeformation(grow + more);
    }
}
