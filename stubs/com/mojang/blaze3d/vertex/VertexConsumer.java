// Stand-in for Mojang's VertexConsumer (host API; see README).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
