package com.alrotro.chess;

/**
 * Action ids for chess table requests from a client.
 */
public final class ChessTablePayloadActions {

    /**
     * Values are the action ids sent by a client; the block entity matches on them, so changing
     * one breaks existing requests.
     */
    public static final int MOVE = 0;
    public static final int NEW_GAME = 1;
    public static final int RESIGN = 2;
    public static final int OFFER_DRAW = 3;
    public static final int ACCEPT_DRAW = 4;
    public static final int DECLINE_DRAW = 5;
    public static final int TIME_CONTROL = 6;

    private ChessTablePayloadActions() {
    }
}
