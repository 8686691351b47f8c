// Stand-in for Minecraft's OverlayTexture (host API; see README).
package net.minecraft.client.renderer.texture;

/** Packed overlay coordinates: u = white flash (0..15), v = red hurt tint (3) or none (10). */
public class OverlayTexture {
    public static final int NO_OVERLAY = pack(0, 10);

    public static int u(float whiteOverlayProgress) {
        return (int) (whiteOverlayProgress * 15f);
    }

    public static int v(boolean hurt) {
        return hurt ? 3 : 10;
    }

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
