// Stand-in for Mojang's VertexConsumer (host API; see README).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Receives vertices; the stand-in draws nothing, so every method just returns this. */
public interface VertexConsumer {
    default VertexConsumer addVertex(float x, float y, float z) { return this; }

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f v = pose.transformPosition(x, y, z, new Vector3f());
        return addVertex(v.x, v.y, v.z);
    }

    /**
     * Drops all but the position, unlike Minecraft's full vertex.
     */
    default void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                           float nx, float ny, float nz) {
        addVertex(x, y, z);
    }

    default VertexConsumer setColor(float r, float g, float b, float a) { return this; }

    default VertexConsumer setLight(int packedLight) { return this; }
}
