// Stand-in for Minecraft's DustColorTransitionOptions (host API; see README).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions implements ParticleOptions {
    /**
     * Drops both colors and the scale, which Minecraft keeps.
     */
    public DustColorTransitionOptions(Vector3f fromColor, Vector3f toColor, float scale) { }
}
