/*
 * Loads a puppet mesh of named parts and coloured boxes from a JSON resource, caches one instance
 * per kind, poses it and emits its boxes as flat-coloured quads. A caller builds a Pose of angle
 * offsets and passes it to solve, which returns one pixel-space matrix per part. That array is
 * indexed by part, so it must come from the same model, and it then goes to draw, subtreeBounds or
 * toBlocks. The static helpers line, colorBox and glowCube draw simple shapes with the same white
 * texture. colorBox and glowCube share scratch vectors, so their calls must not overlap across
 * threads.
 */
package com.alrotro.client.puppet;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alrotro.AlroTro;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * A hierarchical box model for the terrarium puppets, loaded from JSON.
 *
 * <p>Coordinates are pixels (1/16 block). Bones are addressed by name;
 * {@link Pose} keys rotations by bone name.
 */
public final class PuppetModel {

    /**
     * Every quad samples this texture over a full 0..1 UV square, and the vertex colour supplies
     * the visible hue.
     */
    private static final ResourceLocation WHITE =
            AlroTro.id("textures/block/terrarium_white.png");
    /**
     * Guarded by synchronizing on itself in get; a loaded model stays cached for the life of the
     * class.
     */
    private static final Map<String, PuppetModel> CACHE = new HashMap<>();

    // face normals in the fixed cube order: +x,-x,+y,-y,+z,-z
    private static final float[][] FACE_N = {
            {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};

    /**
     * Part i's entry lines up with parent[i], pv[i*3..] and rot[i*3..].
     */
    public final String[] names;
    private final int[] parent;       // -1 = root
    private final float[] pv;         // pivot, pixels [i*3..]
    private final float[] rot;        // rest rotation deg (x,y,z)
    /**
     * Index of the part each box hangs from; the box moves with that part's solved matrix.
     */
    private final int[] boxPart;
    /**
     * Stride 6: two opposite corners in the owning part's pivot space.
     */
    private final float[] box;        // x1,y1,z1,x2,y2,z2 pixels
    private final int[] boxColor;     // opaque ARGB colour
    /**
     * A glow box is lit full-bright when draw's glow flag is false.
     */
    private final boolean[] boxGlow;
    /**
     * If two parts share a name, the later one wins here.
     */
    private final Map<String, Integer> index = new HashMap<>();
    public final int count;

    /** Additive rotation offsets (degrees) keyed by bone name; a null Pose is
     *  rest. */
    public static final class Pose {
        private final Map<String, float[]> rots = new HashMap<>();

        /**
         * Offsets accumulate, so rot("arm",10,0,0) followed by rotX("arm",5) leaves an X offset of
         * 15; it returns this for chaining.
         */
        public Pose rot(String bone, float x, float y, float z) {
            float[] r = rots.computeIfAbsent(bone, b -> new float[3]);
            r[0] += x; r[1] += y; r[2] += z;
            return this;
        }

        public Pose rotX(String bone, float deg) {
            return rot(bone, deg, 0, 0);
        }

        /** Replaces the bone's X angle set so far. */
        public Pose setX(String bone, float deg) {
            // Only the X slot is overwritten; any Y and Z offsets already added stay.
            rots.computeIfAbsent(bone, b -> new float[3])[0] = deg;
            return this;
        }

        /**
         * Returns null for a bone never touched, and solve then uses the rest angles alone.
         */
        float[] get(String bone) {
            return rots.get(bone);
        }

        /** Per-bone lerp between two poses, t in 0..1. */
        public static Pose blend(Pose a, Pose b, float t) {
            // Both poses must be non-null. A bone missing from one pose counts as a zero offset
            // there: if a has arm X=20, b lacks arm and t=0.25, the result is 20*0.75=15. t is not
            // clamped.
            Pose out = new Pose();
            Set<String> names = new HashSet<>(a.rots.keySet());
            names.addAll(b.rots.keySet());
            for (String n : names) {
                float[] av = a.rots.get(n), bv = b.rots.get(n);
                out.rot(n,
                        (av == null ? 0 : av[0]) * (1 - t) + (bv == null ? 0 : bv[0]) * t,
                        (av == null ? 0 : av[1]) * (1 - t) + (bv == null ? 0 : bv[1]) * t,
                        (av == null ? 0 : av[2]) * (1 - t) + (bv == null ? 0 : bv[2]) * t);
            }
            return out;
        }
    }

    private PuppetModel(JsonObject root) {
        // A missing key or a short array throws here, and get wraps that failure.
        JsonArray parts = root.getAsJsonArray("parts");
        count = parts.size();
        names = new String[count];
        parent = new int[count];
        pv = new float[count * 3];
        rot = new float[count * 3];
        for (int i = 0; i < count; i++) {
            JsonObject p = parts.get(i).getAsJsonObject();
            names[i] = p.get("n").getAsString();
            // -1 marks a root. A parent must be listed before its child, because solve reads the
            // parent's already-built matrix.
            parent[i] = p.get("p").getAsInt();
            for (int k = 0; k < 3; k++) {
                pv[i * 3 + k] = p.getAsJsonArray("pv").get(k).getAsFloat();
                rot[i * 3 + k] = p.getAsJsonArray("r").get(k).getAsFloat();
            }
            index.put(names[i], i);
        }
        JsonArray boxes = root.getAsJsonArray("boxes");
        int n = boxes.size();
        boxPart = new int[n];
        box = new float[n * 6];
        boxColor = new int[n];
        boxGlow = new boolean[n];
        for (int i = 0; i < n; i++) {
            JsonObject b = boxes.get(i).getAsJsonObject();
            boxPart[i] = b.get("p").getAsInt();
            for (int k = 0; k < 6; k++) {
                box[i * 6 + k] = b.getAsJsonArray("b").get(k).getAsFloat();
            }
            JsonArray c = b.getAsJsonArray("c");
            // Packs the three 0..255 channels as opaque ARGB, so [255,128,0] becomes 0xFFFF8000.
            boxColor[i] = 0xFF000000
                    | (c.get(0).getAsInt() << 16)
                    | (c.get(1).getAsInt() << 8)
                    | c.get(2).getAsInt();
            // Any non-zero value marks the box as glowing.
            boxGlow[i] = b.get("g").getAsInt() != 0;
        }
    }

    public static PuppetModel get(String kind) {
        // The lookup and load both run under the lock, so concurrent requests for one kind load it
        // once.
        synchronized (CACHE) {
            PuppetModel m = CACHE.get(kind);
            if (m == null) {
                ResourceLocation id = AlroTro.id("meshes/puppet_" + kind + ".json");
                try (Reader r = new InputStreamReader(
                        Minecraft.getInstance().getResourceManager()
                                .getResourceOrThrow(id).open(),
                        StandardCharsets.UTF_8)) {
                    m = new PuppetModel(JsonParser.parseReader(r).getAsJsonObject());
                } catch (Exception e) {
                    // Nothing is cached on failure, so a later call for the same kind tries the
                    // load again.
                    throw new IllegalStateException("Hunter's Almanac: puppet model load failed " + id, e);
                }
                CACHE.put(kind, m);
            }
            return m;
        }
    }

    public int idx(String name) {
        Integer i = index.get(name);
        // -1 for an unknown name; under and the callers below treat -1 as matching no part.
        return i == null ? -1 : i;
    }

    /** Compose hierarchy transforms (pivot space) for a pose. */
    public Matrix4f[] solve(Pose pose) {
        // Each matrix maps part-local pixels into the model's root pixel space. It takes the
        // parent's matrix, then translates to the pivot, then rotates.
        Matrix4f[] out = new Matrix4f[count];
        for (int i = 0; i < count; i++) {
            float[] off = pose == null ? null : pose.get(names[i]);
            Matrix4f m = new Matrix4f();
            if (parent[i] >= 0) {
                m.set(out[parent[i]]);
            }
            m.translate(pv[i * 3], pv[i * 3 + 1], pv[i * 3 + 2]);
            float rx = rot[i * 3];
            float ry = rot[i * 3 + 1];
            float rz = rot[i * 3 + 2];
            // Pose offsets add to the rest angles rather than replacing them.
            if (off != null) {
                rx += off[0];
                ry += off[1];
                rz += off[2];
            }
            // The rotations are appended in Z, Y, X order, so a local point is turned about X
            // first, then Y, then Z.
            m.rotateZ((float) Math.toRadians(rz))
                    .rotateY((float) Math.toRadians(ry))
                    .rotateX((float) Math.toRadians(rx));
            out[i] = m;
        }
        return out;
    }

    /** Transform a local pixel point by a part transform and scale it to
     *  blocks. */
    public static Vector3f toBlocks(Matrix4f t, float x, float y, float z) {
        // The point is scaled by 1/16, so local (16,0,0) under an identity matrix comes out as
        // (1,0,0) blocks.
        return t.transformPosition(new Vector3f(x, y, z)).mul(0.0625f);
    }

    private boolean under(int part, int ancestor) {
        // The walk starts at the part itself, so a part counts as under itself. An ancestor of -1
        // never matches, because the loop stops at -1.
        for (int i = part; i >= 0; i = parent[i]) {
            if (i == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Block-space AABB {minX,maxX,minY,maxY,minZ,maxZ} over every box under
     *  the named part, given the solved part transforms. */
    public float[] subtreeBounds(String partName, Matrix4f[] t) {
        // An unknown name gives -1 and skips every box, so the result keeps its MAX_VALUE
        // sentinels with each min above its max.
        int root = idx(partName);
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE,
                -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int bx = 0; bx < boxPart.length; bx++) {
            if (!under(boxPart[bx], root)) {
                continue;
            }
            // The three bits of c choose the low or high coordinate per axis, so c=5 (binary 101)
            // takes x2, y1, z2.
            for (int c = 0; c < 8; c++) {
                Vector3f p = t[boxPart[bx]].transformPosition(new Vector3f(
                        box[bx * 6 + ((c & 1) == 0 ? 0 : 3)],
                        box[bx * 6 + ((c & 2) == 0 ? 1 : 4)],
                        box[bx * 6 + ((c & 4) == 0 ? 2 : 5)])).mul(0.0625f);
                b[0] = Math.min(b[0], p.x);
                b[1] = Math.max(b[1], p.x);
                b[2] = Math.min(b[2], p.y);
                b[3] = Math.max(b[3], p.y);
                b[4] = Math.min(b[4], p.z);
                b[5] = Math.max(b[5], p.z);
            }
        }
        return b;
    }

    /** Whole-mesh draw. */
    public void draw(PoseStack stack, MultiBufferSource buffers, int light,
                     Matrix4f[] t, float alpha, boolean glow) {
        // A null part name leaves drawing unrestricted.
        draw(stack, buffers, light, t, alpha, glow, null);
    }

    /**
     * Emit white-textured, flat-coloured boxes under the current pose. Glow
     * boxes are drawn full-bright unless {@code glow} is set; a non-null
     * {@code onlyPart} restricts drawing to that part's subtree.
     */
    public void draw(PoseStack stack, MultiBufferSource buffers, int light,
                     Matrix4f[] t, float alpha, boolean glow, String onlyPart) {
        // An unknown onlyPart also yields -1, which turns the filter off, so the whole mesh is
        // drawn.
        int only = onlyPart == null ? -1 : idx(onlyPart);
        // Alpha below 0.99 picks the translucent render type; otherwise the cutout type with no
        // face culling is used.
        VertexConsumer vc = buffers.getBuffer(alpha < 0.99f
                ? RenderType.entityTranslucent(WHITE)
                : RenderType.entityCutoutNoCull(WHITE));
        Matrix4f pm = stack.last().pose();
        // mesh geometry is in pixels; scale to blocks
        Matrix4f base = new Matrix4f(pm).scale(1f / 16f);
        Matrix3f nm = stack.last().normal();
        // Clamped to 0..255, so alpha 0.5 gives 127 and values above 1 give 255.
        int a = Math.max(0, Math.min(255, (int) (alpha * 255)));
        Vector3f p = new Vector3f(), n = new Vector3f();
        Matrix4f pt = new Matrix4f();
        Matrix3f nt = new Matrix3f(), ntn = new Matrix3f();
        for (int b = 0; b < boxPart.length; b++) {
            int part = boxPart[b];
            if (only >= 0 && !under(part, only)) {
                continue;
            }
            // Combines the stack pose, the 1/16 scale and the part matrix, so box pixels map
            // straight into the stack's output space.
            pt.set(base).mul(t[part]);
            // The part's normal matrix is combined with the stack's, so face normals follow both
            // the pose and the stack.
            t[part].normal(ntn);
            nt.set(nm).mul(ntn);
            float x1 = box[b * 6], y1 = box[b * 6 + 1], z1 = box[b * 6 + 2];
            float x2 = box[b * 6 + 3], y2 = box[b * 6 + 4], z2 = box[b * 6 + 5];
            // The alpha byte stored in the box colour is replaced by the draw alpha.
            int color = (a << 24) | (boxColor[b] & 0xFFFFFF);
            // 0xF000F0 is packed full block light and full sky light, so glow boxes ignore the
            // passed light.
            int l = (boxGlow[b] && !glow) ? 0xF000F0 : light;
            for (int f = 0; f < 6; f++) {
                n.set(FACE_N[f][0], FACE_N[f][1], FACE_N[f][2]);
                nt.transform(n);
                for (int c = 0; c < 4; c++) {
                    corner(f, c, x1, y1, z1, x2, y2, z2, p);
                    pt.transformPosition(p);
                    // For c = 0..3 the UVs run (0,0), (1,0), (1,1), (0,1), one texture square per
                    // face.
                    vc.addVertex(p.x, p.y, p.z, color,
                            (c == 1 || c == 2) ? 1 : 0, c >= 2 ? 1 : 0,
                            OverlayTexture.NO_OVERLAY, l, n.x, n.y, n.z);
                }
            }
        }
    }

    /** Corner {@code c} of face {@code f} (cube order) of the box x1..z2. */
    private static void corner(int f, int c, float x1, float y1, float z1,
                               float x2, float y2, float z2, Vector3f out) {
        // Each face lists its four corners in a fixed winding. Face 0 (+x) gives (x2,y1,z1),
        // (x2,y2,z1), (x2,y2,z2), (x2,y1,z2) for c = 0..3.
        switch (f) {
            case 0 -> out.set(x2, c == 0 || c == 3 ? y1 : y2, c == 0 || c == 1 ? z1 : z2);
            case 1 -> out.set(x1, c == 0 || c == 3 ? y1 : y2, c == 0 || c == 1 ? z2 : z1);
            case 2 -> out.set(c == 0 || c == 3 ? x1 : x2, y2, c == 0 || c == 1 ? z1 : z2);
            case 3 -> out.set(c == 0 || c == 3 ? x1 : x2, y1, c == 0 || c == 1 ? z2 : z1);
            case 4 -> out.set(c == 0 || c == 3 ? x1 : x2, c == 0 || c == 1 ? y1 : y2, z2);
            default -> out.set(c == 0 || c == 3 ? x2 : x1, c == 0 || c == 1 ? y1 : y2, z1);
        }
    }

    // ---- Standalone drawing helpers ----------------------------------------

    /** Reused scratch for the shared draw helpers. */
    private static final Vector3f S_P = new Vector3f(), S_N = new Vector3f();

    /** A square tube from {@code a} to {@code b} sized by {@code hw}, flat
     *  packed {@code color}. */
    public static void line(PoseStack stack, MultiBufferSource buffers,
                            Vector3f a, Vector3f b, float hw, int color, int light) {
        // Unlike draw, this takes a and b in the stack's current space with no 1/16 scale, and the
        // packed colour is forced opaque.
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(WHITE));
        Matrix4f pm = stack.last().pose();
        Vector3f dir = new Vector3f(b).sub(a);
        float len = dir.length();
        // A near-zero segment has no direction to build the tube around, so nothing is drawn.
        if (len < 1.0e-4f) {
            return;
        }
        dir.mul(1f / len);
        // A helper axis nearly parallel to dir would make the cross product vanish, so X replaces
        // Y for steep segments.
        Vector3f up = Math.abs(dir.y) > 0.95f
                ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        // side and nrm are perpendicular to dir and to each other, each of length hw. The corners
        // ±side±nrm then form a square cross-section with edge 2*hw.
        Vector3f side = new Vector3f(dir).cross(up).normalize().mul(hw);
        Vector3f nrm = new Vector3f(dir).cross(side).normalize().mul(hw);
        Vector3f[] quad = new Vector3f[4];
        quad[0] = new Vector3f(side).add(nrm);
        quad[1] = new Vector3f(side).sub(nrm);
        quad[2] = new Vector3f(side).negate().sub(nrm);
        quad[3] = new Vector3f(side).negate().add(nrm);
        int col = 0xFF000000 | (color & 0xFFFFFF);
        Vector3f wp = new Vector3f();
        Vector3f nv = new Vector3f();

        // Only the four sides are emitted; the tube's ends stay open.
        for (int s = 0; s < 4; s++) {
            Vector3f e0 = quad[s];
            Vector3f e1 = quad[(s + 1) % 4];
            // Each side's normal points from the axis toward the middle of that side's two
            // corners.
            nv.set(e0).add(e1).normalize();
            stack.last().normal().transform(nv);
            float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
            for (int c = 0; c < 4; c++) {
                // Vertices 0 and 1 sit at a and vertices 2 and 3 at b. Vertices 0 and 3 use edge
                // e0, so each side is one quad spanning the segment.
                Vector3f end = c < 2 ? a : b;
                Vector3f edge = (c == 0 || c == 3) ? e0 : e1;
                wp.set(end).add(edge);
                pm.transformPosition(wp);
                vc.addVertex(wp.x, wp.y, wp.z, col, uv[c][0], uv[c][1],
                        OverlayTexture.NO_OVERLAY, light, nv.x, nv.y, nv.z);
            }
        }
    }

    /** A solid cube ({@code x0..z1} pixels), flat packed colour, in the
     *  caller's current space. */
    public static void colorBox(PoseStack stack, MultiBufferSource buffers,
                                float x0, float y0, float z0, float x1, float y1, float z1,
                                int color, int light) {
        // Coordinates are divided by 16, so inputs are pixels and output lands in the stack's
        // block space; no part matrix applies.
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(WHITE));
        Matrix4f pm = stack.last().pose();
        Vector3f p = S_P, n = S_N;
        int col = 0xFF000000 | (color & 0xFFFFFF);
        for (int f = 0; f < 6; f++) {
            n.set(FACE_N[f][0], FACE_N[f][1], FACE_N[f][2]);
            stack.last().normal().transform(n);
            for (int c = 0; c < 4; c++) {
                corner(f, c, x0 / 16, y0 / 16, z0 / 16, x1 / 16, y1 / 16, z1 / 16, p);
                pm.transformPosition(p);
                vc.addVertex(p.x, p.y, p.z, col, (c == 1 || c == 2) ? 1 : 0,
                        c >= 2 ? 1 : 0, OverlayTexture.NO_OVERLAY, light,
                        n.x, n.y, n.z);
            }
        }
    }

    /** A full-bright tinted cube of edge {@code size} centred on the current
     *  origin. */
    public static void glowCube(PoseStack stack, MultiBufferSource buffers,
                                float size, int color) {
        VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(WHITE));
        Matrix4f pm = stack.last().pose();
        // size is used in the stack's own units, not pixels; the light is fixed full-bright
        // whatever the scene light.
        float h = size / 2;
        Vector3f p = S_P, n = S_N;
        int col = 0xFF000000 | (color & 0xFFFFFF);

        for (int f = 0; f < 6; f++) {
            n.set(FACE_N[f][0], FACE_N[f][1], FACE_N[f][2]);
            stack.last().normal().transform(n);
            for (int c = 0; c < 4; c++) {
                corner(f, c, -h, -h, -h, h, h, h, p);
                pm.transformPosition(p);
                vc.addVertex(p.x, p.y, p.z, col,
                        (c == 1 || c == 2) ? 1 : 0, c >= 2 ? 1 : 0,
                        OverlayTexture.NO_OVERLAY, 0xF000F0, n.x, n.y, n.z);
            }
        }
    }
}
