// Stand-in for Mojang's DefaultVertexFormat (host API; see README).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /**
     * An empty format here, with no position or color elements.
     */
    public static final VertexFormat POSITION_COLOR = new VertexFormat();
}
