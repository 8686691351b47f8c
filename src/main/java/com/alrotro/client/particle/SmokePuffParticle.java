/*
 * Smoke puffs that keep the velocity they were spawned with. The Provider builds each puff and
 * picks its sprite from the sprite set. The constructor rolls a random grey, size and lifetime,
 * and each tick lets the base particle move and slow the puff before alpha is worked out again
 * from its age.
 */
package com.alrotro.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A grey smoke-cloud puff: keeps the given motion (rising or still), slows and fades out. */
public class SmokePuffParticle extends TextureSheetParticle {

    SmokePuffParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z);
        // Set after the base constructor, which would otherwise add its own random drift.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // Grey runs 0.55 to 0.75, size 0.6 to 1.1, and lifetime 40 to 69 ticks, since nextInt(30)
        // gives 0 to 29.
        float grey = 0.55F + random.nextFloat() * 0.2F;
        setColor(grey, grey, grey);
        quadSize = 0.6F + random.nextFloat() * 0.5F;
        lifetime = 40 + random.nextInt(30);
        // The base tick multiplies the velocity by this each step, so the puff slows gradually.
        friction = 0.96F;
    }

    @Override
    public void tick() {
        super.tick();
        // Fades linearly from 0.6 at spawn to 0 at the end of its life; halfway through a 60-tick
        // life, alpha is 0.6 * 0.5 = 0.3.
        alpha = 0.6F * (1.0F - (float) age / lifetime);
    }

    @Override
    public ParticleRenderType getRenderType() {
        // Translucent so that the falling alpha is blended.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd) {
            SmokePuffParticle puff = new SmokePuffParticle(level, x, y, z, xd, yd, zd);
            puff.pickSprite(sprites);
            return puff;
        }
    }
}
