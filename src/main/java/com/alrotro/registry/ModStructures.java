/*
 * Registers every structure type and structure piece type under the "hunters_almanac" namespace,
 * using two deferred registers that queue entries and run each supplier only when its registry is
 * filled. Each structure type is a lambda whose single method returns that structure class's
 * CODEC, so the type exists only to connect a registry id to the codec that reads the structure's
 * config. Piece types are constructor references that rebuild a saved piece from its NBT, and
 * saved pieces name their type by id, so changing an id strands pieces already in saved chunks.
 * Structure types and piece types sit in separate registries, so ids like "kingdom" can repeat
 * across them.
 */
package com.alrotro.registry;

import com.alrotro.abyss.AbyssLabPiece;
import com.alrotro.abyss.AbyssPiece;
import com.alrotro.abyss.AbyssStructure;
import com.alrotro.abyss.LairPiece;
import com.alrotro.abyss.LeviathanLairStructure;
import com.alrotro.worldgen.BlackKingCourtStructure;
import com.alrotro.worldgen.CampClearPiece;
import com.alrotro.worldgen.CampPathPiece;
import com.alrotro.worldgen.FrozenShipPiece;
import com.alrotro.worldgen.FrozenShipStructure;
import com.alrotro.worldgen.HunterCampStructure;
import com.alrotro.worldgen.KingdomFootprint;
import com.alrotro.worldgen.KingdomPiece;
import com.alrotro.worldgen.KingdomStructure;
import com.alrotro.worldgen.OldMinePiece;
import com.alrotro.worldgen.OldMineStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Structure types + their companion piece types.
 */
public final class ModStructures {
	/**
	 * Holds only static registrations and is never instantiated.
	 */
	private ModStructures() {}

	/**
	 * Receives every structure type below; nothing is created until this register is attached to
	 * the mod event bus.
	 */
	public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
			DeferredRegister.create(Registries.STRUCTURE_TYPE, "hunters_almanac");
	/**
	 * Receives every piece type below; the Black King's Court adds none here.
	 */
	public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
			DeferredRegister.create(Registries.STRUCTURE_PIECE, "hunters_almanac");

	// --- Kingdoms ---
	public static final DeferredHolder<StructureType<?>, StructureType<KingdomStructure>> KINGDOM =
			STRUCTURE_TYPES.register("kingdom",
					() -> (StructureType<KingdomStructure>) () -> KingdomStructure.CODEC);
	/**
	 * The cast targets the template-based piece factory, whose load takes the structure template
	 * manager with the tag, so KingdomPiece must offer a constructor with those two arguments.
	 */
	public static final DeferredHolder<StructurePieceType, StructurePieceType> KINGDOM_PIECE =
			STRUCTURE_PIECES.register("kingdom",
					() -> (StructurePieceType.StructureTemplateType) KingdomPiece::new);
	/**
	 * With no cast the constructor reference implements StructurePieceType directly, so
	 * KingdomFootprint is rebuilt from the serialization context and tag instead of the template
	 * manager.
	 */
	public static final DeferredHolder<StructurePieceType, StructurePieceType> KINGDOM_FOOTPRINT =
			STRUCTURE_PIECES.register("kingdom_footprint", () -> KingdomFootprint::new);

	// --- Hunters' Camp ---
	public static final DeferredHolder<StructureType<?>, StructureType<HunterCampStructure>> HUNTER_CAMP =
			STRUCTURE_TYPES.register("hunter_camp",
					() -> (StructureType<HunterCampStructure>) () -> HunterCampStructure.CODEC);
	/**
	 * The camp has two piece types, and neither carries the structure's own id.
	 */
	public static final DeferredHolder<StructurePieceType, StructurePieceType> CAMP_CLEAR =
			STRUCTURE_PIECES.register("camp_clear", () -> CampClearPiece::new);
	/**
	 * Uses the plain context-and-tag factory, like the clearing piece.
	 */
	public static final DeferredHolder<StructurePieceType, StructurePieceType> CAMP_PATH =
			STRUCTURE_PIECES.register("camp_path", () -> CampPathPiece::new);

	// --- Black King's Court ---
	public static final DeferredHolder<StructureType<?>, StructureType<BlackKingCourtStructure>> BLACK_KING_COURT =
			STRUCTURE_TYPES.register("black_king_court",
					() -> (StructureType<BlackKingCourtStructure>) () -> BlackKingCourtStructure.CODEC);

	// --- Abyss: chamber pieces + lab ---
	public static final DeferredHolder<StructureType<?>, StructureType<AbyssStructure>> ABYSS =
			STRUCTURE_TYPES.register("abyss",
					() -> (StructureType<AbyssStructure>) () -> AbyssStructure.CODEC);
	/**
	 * Shares the id "abyss" with the structure type, which is allowed because the two live in
	 * different registries.
	 */
	public static final DeferredHolder<StructurePieceType, StructurePieceType> ABYSS_PIECE =
			STRUCTURE_PIECES.register("abyss", () -> AbyssPiece::new);
	/**
	 * Template-based like the kingdom piece, so the lab's constructor takes the template manager
	 * rather than the context.
	 */
	public static final DeferredHolder<StructurePieceType, StructurePieceType> ABYSS_LAB =
			STRUCTURE_PIECES.register("abyss_lab",
					() -> (StructurePieceType.StructureTemplateType) AbyssLabPiece::new);

	// --- Leviathan Lair ---
	public static final DeferredHolder<StructureType<?>, StructureType<LeviathanLairStructure>> LEVIATHAN_LAIR =
			STRUCTURE_TYPES.register("leviathan_lair",
					() -> (StructureType<LeviathanLairStructure>) () -> LeviathanLairStructure.CODEC);
	/**
	 * The id is the same as the lair structure's, but the piece factory is plain.
	 */
	public static final DeferredHolder<StructurePieceType, StructurePieceType> LAIR_PIECE =
			STRUCTURE_PIECES.register("leviathan_lair", () -> LairPiece::new);

	// --- Old Mine ---
	public static final DeferredHolder<StructureType<?>, StructureType<OldMineStructure>> OLD_MINE =
			STRUCTURE_TYPES.register("old_mine",
					() -> (StructureType<OldMineStructure>) () -> OldMineStructure.CODEC);
	/**
	 * Template-based factory, so the constructor takes the template manager and tag.
	 */
	public static final DeferredHolder<StructurePieceType, StructurePieceType> OLD_MINE_PIECE =
			STRUCTURE_PIECES.register("old_mine",
					() -> (StructurePieceType.StructureTemplateType) OldMinePiece::new);

	// --- Frozen Ship ---
	public static final DeferredHolder<StructureType<?>, StructureType<FrozenShipStructure>> FROZEN_SHIP =
			STRUCTURE_TYPES.register("frozen_ship",
					() -> (StructureType<FrozenShipStructure>) () -> FrozenShipStructure.CODEC);
	/**
	 * Template-based factory; the piece shares its id with the frozen ship structure type.
	 */
	public static final DeferredHolder<StructurePieceType, StructurePieceType> FROZEN_SHIP_PIECE =
			STRUCTURE_PIECES.register("frozen_ship",
					() -> (StructurePieceType.StructureTemplateType) FrozenShipPiece::new);
}
