// Stand-in for Mojang's VertexFormat (host API; see README).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    /**
     * Only QUADS here; Minecraft's Mode also has line and triangle modes.
     */
    public enum Mode { QUADS }
}
