// Stand-in for Mojang's PoseStack (host API; see README).
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public static final class Pose { }
}
