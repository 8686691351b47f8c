// Stand-in for Minecraft's Player (host API; see README).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stat;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

// A player: inventory (its equipment slots are the inventory's), abilities, cooldowns, open menu.
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    @Nullable public AbstractContainerMenu containerMenu;
    private static final ResourceLocation WEAPON_DAMAGE = ResourceLocation.withDefaultNamespace("base_attack_damage");

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    // NeoForge's player tick events wrap the tick.
    @Override
    public void tick() {
        // The main-hand item's attack damage counts while it is held.
        ItemStack held = getMainHandItem();
        getAttribute(Attributes.ATTACK_DAMAGE).addOrReplacePermanentModifier(new AttributeModifier(WEAPON_DAMAGE,
                held.isEmpty() ? 0 : held.getItem().getDefaultAttributeModifiers().attackDamage(), AttributeModifier.Operation.ADD_VALUE));
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        cooldowns.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    // The player's step first ticks what it carries.
    @Override
    public void aiStep() {
        inventory.tick();
        super.aiStep();
    }

    public static AttributeSupplier.Builder createAttributes() { return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0); }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public GameProfile getGameProfile() { return gameProfile; }
    /**
     * Here this is read from the instabuild ability, while in Minecraft each player subclass
     * decides it from the game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    public boolean isLocalPlayer() { return false; }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    /**
     * Always 0 in this stub, unlike Minecraft, which reads the player's luck attribute.
     */
    public float getLuck() { return 0.0F; }
    public void awardStat(Stat<?> stat) { }
    public void displayClientMessage(Component message, boolean actionBar) { }

    // Inventory slots 36-39 are the armour (feet to head), 40 the off hand; the main hand is the selected slot.
    private int inventorySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selected;
            case OFFHAND -> 40;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
        };
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(inventorySlot(slot)); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(inventorySlot(slot), stack); }

    // Opening a menu only happens on the server (see ServerPlayer).
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, buf -> { }); }
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return OptionalInt.empty(); }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        // The throwRandomly flag is ignored, and the item gets neither throw motion nor pickup
        // delay. Minecraft throws it from near the eyes, either along the look direction or in a
        // random one.
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        if (!level().isClientSide) level().addFreshEntity(item);
        return item;
    }
}
