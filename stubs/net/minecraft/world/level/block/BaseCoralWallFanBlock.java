// Stand-in for Minecraft's BaseCoralWallFanBlock (host API; see README).
package net.minecraft.world.level.block;

public class BaseCoralWallFanBlock extends net.minecraft.world.level.block.Block {
}
