package com.alrotro.client.mesh;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * A box mesh baked to a small binary resource: cuboids with per-face normals and
 * per-corner positions and UVs, transformed per frame by a PoseStack Pose.
 *
 * Binary layout (little-endian), cuboid-major:
 *   int32 magic (0x534D4148), three unused int32 values, int32 count,
 *   then count * { uint8 kind, float normal[18], float verts[120] } —
 *   one normal per face (6 faces × xyz); verts are position+UV for the 4 corners of each face.
 */
public final class BoxMesh {

    // Box kinds, usable as the material filter in render.
    public static final int SOLID = 0;
    public static final int GLOW = 1;
    public static final int GLASS = 2;
    private static final Map<ResourceLocation, BoxMesh> CACHE = new HashMap<>();

    public final int count;
    public final byte[] kind;
    /**
     * Six faces × xyz for each box, one normal per face.
     */
    public final float[] normals; // count * 18
    /**
     * 24 corners × 5 floats per box; the corner for box b, face f and corner c starts at (b*24 +
     * f*4 + c)*5.
     */
    public final float[] verts;   // count * 120: pos(3) + u + v per corner
    /** Per-box centroid. */
    public final float[] centers;

    private BoxMesh(int count, byte[] kind, float[] normals, float[] verts) {
        this.count = count;
        this.kind = kind;
        this.normals = normals;
        this.verts = verts;
        // Per-box centroid (average of its 24 face corners), computed once.
        this.centers = new float[count * 3];
        // This averages all 24 face corners; for a box each of the 8 corners appears three times,
        // so this is its true centre.
        for (int i = 0; i < count; i++) {
            float cx = 0, cy = 0, cz = 0;
            for (int k = 0; k < 24; k++) {
                int vi = (i * 24 + k) * 5;
                cx += verts[vi];
                cy += verts[vi + 1];
                cz += verts[vi + 2];
            }
            centers[i * 3] = cx / 24f;
            centers[i * 3 + 1] = cy / 24f;
            centers[i * 3 + 2] = cz / 24f;
        }
    }

    public static BoxMesh get(ResourceLocation id) {
        // Loading happens inside the lock, so two threads asking for the same id can never load it
        // twice.
        synchronized (CACHE) {
            BoxMesh m = CACHE.get(id);
            // A failed load throws before the put, so nothing is cached and the next call tries
            // again.
            if (m == null) CACHE.put(id, m = load(id));
            return m;
        }
    }

    private static BoxMesh load(ResourceLocation id) {
        try (InputStream in = Minecraft.getInstance()
                .getResourceManager().getResourceOrThrow(id).open()) {
            ByteBuffer b = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
            // The magic is read in little-endian order; files written in the other byte order fail
            // here.
            if (b.getInt() != 0x534D4148) throw new IOException("bad mesh header " + id);
            b.getInt(); b.getInt(); b.getInt(); // unused header values
            // The count comes straight from the file; a truncated file throws a
            // BufferUnderflowException, not the IOException handled below.
            int n = b.getInt();
            byte[] kind = new byte[n];
            float[] normals = new float[n * 18];
            float[] verts = new float[n * 120];
            for (int i = 0; i < n; i++) {
                // Each box record is 1 + 138*4 = 553 bytes, with no padding, so the floats are not
                // aligned.
                kind[i] = b.get();
                for (int k = 0; k < 18; k++) normals[i * 18 + k] = b.getFloat();
                for (int k = 0; k < 120; k++) verts[i * 120 + k] = b.getFloat();
            }
            return new BoxMesh(n, kind, normals, verts);
        } catch (IOException e) {
            throw new IllegalStateException("Hunter's Almanac: mesh load failed " + id, e);
        }
    }

    /**
     * Draws every box, or only the boxes whose kind equals materialFilter when it is
     * non-negative. With per-box poses, each box uses perBox[rigToBox[box]], falling
     * back to root when that pose is null.
     */
    public void render(PoseStack.Pose root, PoseStack.Pose[] perBox, int[] rigToBox, int materialFilter,
                       Deform deform,
                       VertexConsumer vc, int light, int overlay, int color) {
        Vector3f p = new Vector3f();
        Vector3f nv = new Vector3f();
        for (int bi = 0; bi < count; bi++) {
            // A negative filter such as -1 draws all boxes; otherwise only boxes of that kind
            // (SOLID, GLOW or GLASS) are drawn.
            if (materialFilter >= 0 && kind[bi] != materialFilter) continue;
            PoseStack.Pose pose = root;
            if (perBox != null && rigToBox != null) {
                // Both arrays are needed together: rigToBox must have one entry per box, and each
                // of its values must index into perBox.
                PoseStack.Pose bonePose = perBox[rigToBox[bi]];
                if (bonePose != null) pose = bonePose;
            }
            Matrix4f m = pose.pose();
            Matrix3f nm = pose.normal();
            for (int f = 0; f < 6; f++) {
                int ni = bi * 18 + f * 3;
                // Face normals go through the pose's normal matrix only, never through the deform,
                // so a deformed face keeps its undeformed shading.
                nm.transform(normals[ni], normals[ni + 1], normals[ni + 2], nv);
                for (int c = 0; c < 4; c++) {
                    int vi = (bi * 24 + f * 4 + c) * 5;
                    p.set(verts[vi], verts[vi + 1], verts[vi + 2]);
                    // The deform works in mesh space, before the pose, and changes p in place.
                    if (deform != null) deform.apply(bi, p);
                    m.transformPosition(p);
                    vc.addVertex(p.x, p.y, p.z, color, verts[vi + 3], verts[vi + 4],
                            overlay, light, nv.x, nv.y, nv.z);
                }
            }
        }
    }

    /** Optional per-box adjustment of a vertex position, applied before the pose transform. */
    @FunctionalInterface public interface Deform {
        void apply(int box, Vector3f p);
    }
}
