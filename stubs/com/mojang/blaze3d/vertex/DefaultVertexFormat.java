// Stand-in for Mojang's DefaultVertexFormat (host API; see README).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
}
