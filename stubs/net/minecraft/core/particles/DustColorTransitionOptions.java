// Stand-in for Minecraft's DustColorTransitionOptions (host API; see README).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions implements ParticleOptions {
    private final Vector3f fromColor, toColor;
    private final float scale;

    public DustColorTransitionOptions(Vector3f fromColor, Vector3f toColor, float scale) { this.fromColor = fromColor; this.toColor = toColor; this.scale = scale; }
}
