// Stand-in for Mojang's RenderSystem (host API; see README).
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
