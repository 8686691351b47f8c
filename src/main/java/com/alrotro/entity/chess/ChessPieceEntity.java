package com.alrotro.entity.chess;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * One of the black pawns, knights, bishops, rooks or queens — every ordinary
 * (non-king) chess piece takes this one class, switched by {@link Kind} for its
 * stats. All of them share {@link ChessUnitEntity}'s grid behaviour; the king is
 * a separate entity.
 */
public class ChessPieceEntity extends ChessUnitEntity {
    /** Which sort of piece this is — drives its stats. */
    public enum Kind {
        /**
         * Constructor arguments in order: max health, attack damage, armour. Reordering the
         * constants changes each kind's experience reward.
         */
        PAWN(20.0, 6.0f, 2), KNIGHT(40.0, 8.0f, 0), BISHOP(40.0, 7.0f, 2),
        ROOK(60.0, 9.0f, 4), QUEEN(90.0, 9.0f, 4);

        public final double health;
        public final float damage;
        public final int armor;

        Kind(double health, float damage, int armor) {
            this.health = health;
            this.damage = damage;
            this.armor = armor;
        }
    }

    private final Kind kind;

    /** Flipped on every call to {@link #nextQueenBeam()}. */
    private boolean queenBeam;

    public ChessPieceEntity(EntityType<? extends Monster> type, Level level, Kind kind) {
        super(type, level);
        this.kind = kind;
        // Experience grows with the kind's position in the enum: pawn 5, knight 8, bishop 11, rook
        // 14, queen 17.
        this.xpReward = 5 + kind.ordinal() * 3;
    }

    public static AttributeSupplier.Builder createAttributes(Kind kind) {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, kind.health)
                .add(Attributes.ARMOR, kind.armor)
                .add(Attributes.ATTACK_DAMAGE, kind.damage)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    public Kind kind() {
        return this.kind;
    }

    /** Returns the current beam flag and flips it for the next call. */
    public boolean nextQueenBeam() {
        // Starts false, so the first call returns false, the next true, and so on; the saved flag
        // resumes the alternation after a reload.
        boolean beam = this.queenBeam;
        this.queenBeam = !beam;
        return beam;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("QueenBeam", this.queenBeam);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.queenBeam = tag.getBoolean("QueenBeam");
    }
}
