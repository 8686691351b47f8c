package com.alrotro.almanac;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 플레이어별 만물백과(Almanac) 저장 데이터.
 *
 *   - 엔티티 엔트리는 처치 카운터로 해금된다.
 *   - 아이템 엔트리는 인벤토리에서 발견되면 해금된다.
 *
 * 서버가 원본을 보유하고, 클라이언트는 {@link com.alrotro.network.AlmanacSyncPayload}로 사본을 받는다.
 * {@link #bookGiven}: 가이드북 지급 여부 — 로그인 시 1회 지급.
 * 생성자는 넘겨받은 컬렉션을 가변 사본으로 복사한다 (Map.of 등 불변 컬렉션이 넘어올 수 있기 때문).
 */
public class AlmanacData {

    /**
     * Missing fields decode to empty/false, so data saved without a field still loads.
     */
    public static final Codec<AlmanacData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Codec.INT)
                    .optionalFieldOf("kills", Map.of()).forGetter(d -> d.kills),
            Codec.STRING.listOf()
                    .optionalFieldOf("found", List.of()).forGetter(d -> List.copyOf(d.found)),
            Codec.BOOL.optionalFieldOf("book_given", false).forGetter(d -> d.bookGiven)
    ).apply(i, (kills, found, bookGiven) ->
            new AlmanacData(kills, found, bookGiven)));

    /** 엔트리 id → 처치 카운트. */
    public final Map<String, Integer> kills;
    /** 발견한 아이템 엔트리 id. */
    public final Set<String> found;
    /** 가이드북 지급 여부. */
    public boolean bookGiven;

    public AlmanacData() {
        this(Map.of(), List.of(), false);
    }

    /**
     * @param kills 엔트리 id → 처치 카운트 (복사하여 가변 사본 보유)
     * @param found 발견한 엔트리 id (순서 보존)
     */
    public AlmanacData(Map<String, Integer> kills, List<String> found, boolean bookGiven) {
        // Mutable copies are needed because the defaults and the codec can pass immutable
        // Map.of/List.of, and kills.merge and found.add write here.
        this.kills = new HashMap<>(kills);
        // A LinkedHashSet drops duplicate ids while keeping first-found order.
        this.found = new LinkedHashSet<>(found);
        this.bookGiven = bookGiven;
    }

    /** 해금 여부 — 엔티티는 처치 1회, 아이템은 최초 발견. */
    public boolean isUnlocked(AlmanacEntries.Entry entry) {
        // Entity entries unlock on a positive kill count; the rest unlock on a found id.
        return entry.isEntity()
                ? kills.getOrDefault(entry.id(), 0) > 0
                : found.contains(entry.id());
    }

    /** 엔트리 id의 처치 카운트 (미등록 0). */
    public int killCount(String id) {
        return kills.getOrDefault(id, 0);
    }

    public int unlockedCount() {
        int n = 0;
        // Counts against the current catalog, so ids stored for entries no longer in ALL are
        // ignored.
        for (AlmanacEntries.Entry e : AlmanacEntries.ALL) if (isUnlocked(e)) n++;
        return n;
    }
}
