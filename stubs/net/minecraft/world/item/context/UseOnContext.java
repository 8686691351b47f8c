// Stand-in for Minecraft's UseOnContext (host API; see README).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// An item used on a block: who, with what, and where the hit landed.
public class UseOnContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack itemStack;
    private final Vec3 clickLocation;
    private final Direction clickedFace;
    private final BlockPos hitPos;

    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hit) {
        this(level, player, hand, itemStack, hit.getLocation(), hit.getDirection(), hit.getBlockPos());
    }

    protected UseOnContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, Vec3 clickLocation, Direction clickedFace, BlockPos hitPos) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemStack = itemStack;
        this.clickLocation = clickLocation;
        this.clickedFace = clickedFace;
        this.hitPos = hitPos;
    }

    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    public InteractionHand getHand() { return hand; }
    public ItemStack getItemInHand() { return itemStack; }
    public Vec3 getClickLocation() { return clickLocation; }
    public Direction getClickedFace() { return clickedFace; }
    /**
     * The game's UseOnContext also has a public getClickedPos that returns the hit block; here
     * only BlockPlaceContext has one, and it can step to the neighbouring block.
     */
    protected final BlockPos getHitPos() { return hitPos; }
    public Direction getHorizontalDirection() { return player == null ? Direction.NORTH : player.getDirection(); }
    public float getRotation() { return player == null ? 0.0F : player.getYRot(); }
}
