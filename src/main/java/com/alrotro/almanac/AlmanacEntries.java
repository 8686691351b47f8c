package com.alrotro.almanac;

import com.alrotro.registry.ModDiving;
import com.alrotro.registry.ModEntities;
import com.alrotro.registry.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * 만물백과(Almanac)에 수록되는 엔트리 카탈로그 — 몹 13종, 보스 6종, 아이템 3종.
 *
 * 엔트리는 레지스트리 객체를 {@link Supplier}로 보유한다.
 *   - 몹/보스 엔트리: 해당 EntityType을 처치하면 해금.
 *   - 아이템 엔트리: 인벤토리에서 발견하면 해금.
 */
public final class AlmanacEntries {

    public enum Category { MOB, BOSS, ITEM }

    /**
     * 수록된 항목 하나.
     *
     * @param id       문자열 id (번역 key에 쓰인다)
     * @param category 항목 분류
     * @param entity   몹/보스 엔트리의 처치 대상, 아이템 엔트리면 null
     * @param item     아이템 엔트리의 아이템 (보스 엔트리에도 있을 수 있음), 없으면 null
     */
    public record Entry(String id, Category category, Supplier<? extends EntityType<?>> entity,
                        Supplier<? extends Item> item) {

        /** 처치 엔트리 여부 — true면 entity, false면 item이 해금 출처. */
        public boolean isEntity() {
            // Boss entries may carry an item too, but the entity still takes precedence as the
            // unlock source.
            return entity != null;
        }

        /** 엔트리 설명문 번역 key. */
        public String descKey() {
            return "almanac.hunters_almanac." + id;
        }
    }

    /**
     * Mob entries never carry an item.
     */
    private static Entry mob(String id, Supplier<? extends EntityType<?>> entity) {
        return new Entry(id, Category.MOB, entity, null);
    }

    private static Entry boss(String id, Supplier<? extends EntityType<?>> entity) {
        return new Entry(id, Category.BOSS, entity, null);
    }

    /**
     * Boss form that also links an item; only the leviathan entry uses it.
     */
    private static Entry boss(String id, Supplier<? extends EntityType<?>> entity, Supplier<? extends Item> item) {
        return new Entry(id, Category.BOSS, entity, item);
    }

    /**
     * Item entries have a null entity, which makes isEntity() false.
     */
    private static Entry item(String id, Supplier<? extends Item> item) {
        return new Entry(id, Category.ITEM, null, item);
    }

    /** 전체 엔트리 목록. */
    public static final List<Entry> ALL = List.of(
            mob("echo", ModEntities.ECHO),
            mob("stained_soldier", ModEntities.STAINED_SOLDIER),
            mob("wraith", ModEntities.WRAITH),
            mob("crawling_wraith", ModEntities.CRAWLING_WRAITH),
            mob("valley_wolf", ModEntities.VALLEY_WOLF),
            mob("blind_miner", ModEntities.BLIND_MINER),
            mob("frozen_sailor", ModEntities.FROZEN_SAILOR),
            mob("jellyfish", ModEntities.JELLYFISH),
            mob("glass_jellyfish", ModEntities.GLASS_JELLYFISH),
            mob("sea_otter", ModEntities.SEA_OTTER),
            mob("reptile_merchant", ModEntities.REPTILE_MERCHANT),
            mob("marionette_soldier", ModEntities.MARIONETTE_SOLDIER),
            mob("small_marionette", ModEntities.SMALL_MARIONETTE),
            boss("star_golem", ModEntities.STAR_GOLEM),
            boss("kael", ModEntities.KAEL),
            boss("freischutz", ModEntities.FREISCHUTZ),
            boss("black_king", ModEntities.BLACK_KING),
            boss("leviathan", ModEntities.LEVIATHAN, ModDiving.RED_EYE),
            boss("puppeteer", ModEntities.PUPPETEER),
            item("kael_greatsword", ModItems.KAEL_GREATSWORD),
            item("magic_musket", ModItems.MAGIC_MUSKET),
            item("black_king_scepter", ModItems.BLACK_KING_SCEPTER)
    );

    /** EntityType에 해당하는 엔트리, 없으면 null. */
    public static Entry forEntity(EntityType<?> type) {
        // Linear scan over the catalog; the first matching entry wins.
        for (Entry e : ALL) {
            if (e.entity != null && e.entity.get() == type) return e;
        }
        return null;
    }

    private AlmanacEntries() {}
}
