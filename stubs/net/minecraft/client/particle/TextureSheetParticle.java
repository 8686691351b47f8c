// Stand-in for Minecraft's TextureSheetParticle (host API; see README).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A particle drawn as one sprite from a sprite set. */
public abstract class TextureSheetParticle extends Particle {
    protected float quadSize = 0.1f;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    /**
     * Picks no sprite here, unlike Minecraft's.
     */
    public void pickSprite(SpriteSet sprites) { }
}
