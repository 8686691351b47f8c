package com.alrotro.almanac;

import com.alrotro.block.trophy.TrophyBoss;
import com.alrotro.entity.FreischutzEntity;
import com.alrotro.entity.MagicBulletEntity;
import com.alrotro.entity.chess.BlackKingEntity;
import com.alrotro.entity.chess.ChessUnitEntity;
import com.alrotro.registry.ModTrophies;
import com.alrotro.vehicle.sub.DropletEntity;
import com.alrotro.vehicle.sub.SubmarineEntity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * 보스 처치 업적 배선.
 *
 * {@link AlmanacEvents#recordKill}에서 호출된다.
 *
 * 보스에게 피해를 준 플레이어(기여자)를 보스 NBT에 기록하고, 처치 시 기여자 전원에게 보스 업적을 준다.
 * 도전 업적: 처치 시점의 부가 조건(프라이슈츠의 마탄에 맞지 않음, 드롭렛 탑승 중 리바이어던 처치)을 검사한다.
 * 처치 시 보스 트로피를 1회 떨어뜨린다.
 */
@EventBusSubscriber(modid = "hunters_almanac")
public final class BossAdvancements {

    private BossAdvancements() {}

    /** 보스에게 피해를 준 플레이어 UUID 목록의 NBT 키. */
    private static final String KEY = "hunters_almanac:hurt_by";
    /** 프라이슈츠의 마탄에 맞은 플레이어 UUID 목록 — untouched 도전 업적 전용. */
    private static final String HIT_KEY = "hunters_almanac:hit_players";
    /** 트로피를 이미 떨어뜨렸는지 여부. */
    private static final String TROPHY_KEY = "hunters_almanac:trophy_dropped";

    /** 업적 대상 보스 id. */
    private static final Set<String> BOSSES = Set.of(
            "star_golem", "kael", "freischutz", "black_king", "leviathan", "puppeteer");

    /** 엔티티 타입의 보스 id — 대상이 아니면 null. */
    private static String bossId(Entity entity) {
        // getKey on an unregistered type is not guarded here.
        ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        // Only this mod's namespace counts, so a path such as "kael" from another mod is never
        // matched.
        return "hunters_almanac".equals(type.getNamespace()) && BOSSES.contains(type.getPath())
                ? type.getPath() : null;
    }

    // ===== 기여자 기록 — 피해 발생 → 엔티티 NBT =====

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Post event) {
        LivingEntity victim = event.getEntity();
        // Zero-damage hits, such as fully blocked ones, give no credit.
        if (victim.level().isClientSide || event.getNewDamage() <= 0) return;

        // A player victim is only tracked for the magic-bullet hit list and is never credited.
        if (victim instanceof ServerPlayer player) {
            onPlayerHurt(player, event.getSource());
            return;
        }

        // 보스 본체, 또는 흑왕 소속 체스 유닛이면 그 흑왕에 기록한다.
        LivingEntity boss = bossId(victim) != null ? victim : kingOf(victim);
        if (boss == null) return;

        Set<UUID> contributors = new LinkedHashSet<>();
        credit(event.getSource().getEntity(), contributors);
        addContributors(boss, contributors);
    }

    /** 프라이슈츠의 마탄에 직접 맞은 플레이어를 기록한다 (untouched 도전 업적 실패). */
    private static void onPlayerHurt(ServerPlayer player, DamageSource source) {
        if (source.getEntity() instanceof FreischutzEntity freischutz
                && source.getDirectEntity() instanceof MagicBulletEntity) {
            addTo(freischutz, HIT_KEY, Set.of(player.getUUID()));
        }
    }

    /** 체스 유닛(core 있음)이 속한 살아 있는 흑왕 — 없거나 체스 유닛이 아니면 null. */
    private static LivingEntity kingOf(LivingEntity entity) {
        if (!(entity instanceof ChessUnitEntity unit)) return null;
        // The king itself and units without a core are excluded; the king is caught as a boss
        // above.
        if (entity instanceof BlackKingEntity || unit.core() == null) return null;
        BlockPos core = unit.core();
        List<BlackKingEntity> kings = entity.level().getEntitiesOfClass(BlackKingEntity.class,
                entity.getBoundingBox().inflate(48.0), k -> core.equals(k.core()) && k.isAlive());
        return kings.isEmpty() ? null : kings.get(0);
    }

    private static void addContributors(LivingEntity boss, Set<UUID> fresh) {
        addTo(boss, KEY, fresh);
    }

    /** 엔티티 NBT의 문자열 리스트에 UUID들을 중복 없이 추가. */
    private static void addTo(LivingEntity entity, String key, Set<UUID> fresh) {
        if (fresh.isEmpty()) return;
        var data = entity.getPersistentData();
        // getList returns an empty list for a missing or mismatched key.
        ListTag list = data.getList(key, Tag.TAG_STRING);
        for (UUID id : fresh) {
            var tag = StringTag.valueOf(id.toString());
            // Linear contains check keeps each UUID in the list once.
            if (!list.contains(tag)) list.add(tag);
        }
        data.put(key, list);
    }

    /** 엔티티 NBT의 문자열 리스트에서 UUID 집합 복원. */
    private static Set<UUID> read(LivingEntity entity, String key) {
        Set<UUID> out = new LinkedHashSet<>();
        for (Tag tag : entity.getPersistentData().getList(key, Tag.TAG_STRING)) {
            try {
                out.add(UUID.fromString(tag.getAsString()));
            } catch (IllegalArgumentException ignored) {
                // 손상된 항목 — 제외
            }
        }
        return out;
    }

    // ===== 보스 사망 → 업적 지급 =====

    /** 모드 네임스페이스의 업적을 지급한다 (criterion "killed"). */
    public static void award(ServerPlayer player, String advancementPath) {
        var holder = player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("hunters_almanac", advancementPath));
        // An unknown advancement id is silently skipped.
        if (holder != null) player.getAdvancements().award(holder, "killed");
    }

    /** 보스에 기록된 기여자/피격자 목록을 지운다. */
    public static void resetContributors(LivingEntity entity) {
        entity.getPersistentData().remove(KEY);
        entity.getPersistentData().remove(HIT_KEY);
    }

    /**
     * 보스 처치 시 기여자에게 업적을 주고 트로피를 떨어뜨린다.
     * @param victim 처치된 엔티티
     * @param source 사망 원인 (null 가능)
     */
    public static void onBossKilled(LivingEntity victim, DamageSource source) {
        // getServer is checked as well, since the player lookup below needs it.
        if (victim.level().isClientSide || victim.getServer() == null) return;

        String id = bossId(victim);
        if (id == null) return;

        // 기록된 기여자 + 마지막 일격의 가해자.
        Set<UUID> contributors = read(victim, KEY);
        // The killing blow is credited even without earlier damage events, so a one-hit kill still
        // awards.
        if (source != null) credit(source.getEntity(), contributors);

        Set<UUID> hitPlayers = read(victim, HIT_KEY);

        for (UUID uuid : contributors) {
            ServerPlayer player = victim.getServer().getPlayerList().getPlayer(uuid);
            // Offline contributors are skipped and lose the award; the list is then cleared.
            if (player == null) continue; // 오프라인
            award(player, "boss/" + id);

            switch (id) {
                case "freischutz" -> {
                    // 마탄에 한 번도 맞지 않았으면 도전 업적.
                    if (!hitPlayers.contains(uuid)) award(player, "challenge/freischutz_untouched");
                }
                case "leviathan" -> {
                    // 드롭렛에 탑승한 채 처치하면 도전 업적.
                    if (player.getRootVehicle() instanceof DropletEntity)
                        award(player, "challenge/droplet_leviathan");
                }
                default -> { }
            }
        }

        // 트로피 드랍 — 보스당 1회.
        TrophyBoss trophy = TrophyBoss.byId(id);
        // The flag lives on the entity, so a boss that fires death more than once drops just one
        // trophy.
        if (trophy != null && !victim.getPersistentData().getBoolean(TROPHY_KEY)) {
            victim.getPersistentData().putBoolean(TROPHY_KEY, true);
            ItemEntity drop = victim.spawnAtLocation(new ItemStack(ModTrophies.ITEM.get(trophy).get()));
            if (drop != null) {
                drop.setUnlimitedLifetime();
                // Underwater drops float in place instead of sinking.
                drop.setNoGravity(victim.isInWater());
            }
        }

        // Clearing after awarding stops a repeat death event from awarding again through old
        // contributors.
        victim.getPersistentData().remove(KEY);
        victim.getPersistentData().remove(HIT_KEY);
    }

    /** 가해자를 기여자 집합에 더한다 — 플레이어 본인, 또는 잠수함이면 그 탑승자 전원. */
    private static void credit(Entity attacker, Set<UUID> out) {
        if (attacker == null) return;
        // The attacker may be the submarine itself or a player riding one; both resolve to the
        // sub.
        SubmarineEntity sub = attacker instanceof SubmarineEntity s ? s
                : attacker.getRootVehicle() instanceof SubmarineEntity s2 ? s2 : null;
        if (attacker instanceof ServerPlayer p && !p.isSpectator()) out.add(p.getUUID());
        if (sub != null) {
            // Indirect passengers include nested riders, so the whole crew is credited.
            for (var passenger : sub.getIndirectPassengers())
                if (passenger instanceof ServerPlayer p && !p.isSpectator()) out.add(p.getUUID());
        }
    }

    /** 설명을 숨길 업적인지 — 모드의 boss/ 업적. */
    public static boolean hidesDescription(ResourceLocation id) {
        // Only this mod's boss/ advancements hide their description; challenge/ ones do not.
        return "hunters_almanac".equals(id.getNamespace()) && id.getPath().startsWith("boss/");
    }
}
