package com.alrotro.almanac;

import com.alrotro.network.AlmanacSyncPayload;
import com.alrotro.registry.ModAttachments;
import com.alrotro.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 만물백과(Almanac)의 게임플레이 배선 — 처치 카운터 + 아이템 발견 감시 + 가이드북 지급.
 *
 * 해금 조건:
 *   - 몹/보스: 처치(LivingDeathEvent)로 카운터 누적, 첫 처치 시 해금 알림.
 *     보스는 주변 플레이어 전원에게 처치가 기록된다.
 *   - 아이템: 인벤토리에서 발견 시 1회 해금.
 *
 * 해금 알림은 채팅 메시지 + 페이지 넘기는 소리.
 */
@EventBusSubscriber(modid = "hunters_almanac")
public final class AlmanacEvents {

    /** 보스 처치를 공유받는 플레이어 범위. */
    private static final double BOSS_SHARE_RANGE = 48.0;

    private AlmanacEvents() {}

    public static AlmanacData data(ServerPlayer player) {
        return player.getData(ModAttachments.ALMANAC);
    }

    // ===== 처치 → 해당 엔트리의 카운터 갱신 =====

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        recordKill(event.getEntity(), event.getSource());
    }

    /** 처치를 기록한다 — 보스 업적 처리 후, 해당 엔트리의 처치 카운터를 올린다. */
    public static void recordKill(LivingEntity victim, DamageSource source) {
        // Kill data is server-only; the client copy arrives via sync.
        if (victim.level().isClientSide) return;
        // Boss advancements run before the almanac lookup, so they fire even for types with no
        // entry.
        BossAdvancements.onBossKilled(victim, source);

        AlmanacEntries.Entry e = AlmanacEntries.forEntity(victim.getType());
        if (e == null) return;

        // 대상: 처치한 플레이어 + 보스라면 범위 안의 플레이어.
        List<ServerPlayer> targets = new ArrayList<>();
        // A kill with no player source, such as environmental damage, credits only bosses' nearby
        // players.
        if (source != null && source.getEntity() instanceof ServerPlayer attacker) targets.add(attacker);
        if (e.category() == AlmanacEntries.Category.BOSS) {
            for (ServerPlayer near : victim.level().getEntitiesOfClass(ServerPlayer.class,
                    victim.getBoundingBox().inflate(BOSS_SHARE_RANGE))) {
                // Skip the attacker already added and any spectators, so nobody gets counted
                // twice.
                if (!targets.contains(near) && !near.isSpectator()) targets.add(near);
            }
        }

        for (ServerPlayer player : targets) {
            AlmanacData data = data(player);
            // Read before the merge: the unlock message goes out only on the 0 to 1 transition.
            boolean firstKill = data.killCount(e.id()) == 0;
            data.kills.merge(e.id(), 1, Integer::sum);
            // 첫 처치일 때만 해금 알림.
            sync(player, firstKill ? e : null);
        }
    }

    // ===== 아이템 발견 감시 (서버 틱, 인벤토리 검사) =====

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // 약 1초(20틱)마다 인벤토리 검사.
        if (player.tickCount % 20 != 7) return;
        AlmanacData data = data(player);
        for (AlmanacEntries.Entry e : AlmanacEntries.ALL) {
            // Already-found and entity entries are skipped, so each item unlocks and notifies at
            // most once.
            if (e.isEntity() || data.found.contains(e.id())) continue;
            if (player.getInventory().hasAnyMatching(s -> s.is(e.item().get()))) {
                data.found.add(e.id());
                sync(player, e);
            }
        }
    }

    // ===== 가이드북 — 로그인 시 1회 지급 =====

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        AlmanacData data = data(player);
        // Set the flag before handing out the book, so the book is given once even when the
        // inventory is full.
        if (!data.bookGiven) {
            data.bookGiven = true;
            ItemStack book = new ItemStack(ModItems.ALMANAC.get());
            // A full inventory drops the book at the player's feet instead.
            if (!player.getInventory().add(book)) player.drop(book, false);
        }
        // Every login sends a full sync without a notice.
        sync(player, null);
    }

    // ===== 클라이언트 동기화 =====

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player, null);
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player, null);
    }

    /**
     * 클라이언트에 현재 상태를 동기화한다.
     * @param fresh 방금 새로 해금된 엔트리 (없으면 null — 알림 없음)
     */
    private static void sync(ServerPlayer player, AlmanacEntries.Entry fresh) {
        // The payload always carries full state; fresh only adds the id of a new unlock.
        PacketDistributor.sendToPlayer(player, AlmanacSyncPayload.of(data(player), fresh == null ? null : fresh.id()));
        if (fresh != null) {
            // 새 해금 알림 — 채팅 메시지 + 페이지 넘기는 소리.
            Component name = fresh.isEntity()
                    ? fresh.entity().get().getDescription()
                    : fresh.item().get().getDescription();
            player.sendSystemMessage(Component.translatable("almanac.hunters_almanac.new_entry",
                    name.copy().withStyle(ChatFormatting.GOLD)).withStyle(ChatFormatting.GRAY));
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }
}
