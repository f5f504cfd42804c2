package com.seldavex.boardgamesapi;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Per-game contract; some methods key on a player and others on an island or board name, so
 * implementations must map between the two.
 */
public interface BGGame {
     
     /**
     * Used to give rewards for the game
     */
    void givePrizes(String islandName, Player p);

    /**
     * Displays the scores and times of the players when the game finished
     */
    void showScores(Player p, String[] args);

    /**
     * Stops the game
     * Removes the board, resets the board, restarts any timers, does a bunch of other stuff
     * Can be forced with cmds
     */
    void stopGame(Player p);
    
    /**
     * Game has started, do specific things for each game
     */
    void startGame(Player p);

    /**
     * Prints info for the game
     */
    void showInfo(Player p);

    /**
     * Sets spectate for the player if they join during game
     */
    void addSpectator(Player p, String[] args);

    /**
     * Checks either the winner or the next turn
     */
    void checkGame(Player p);

    /**
     * Game has finished, checks if the game has finished properly and also should show all the scores for the players
     */
    void finishGame(Player p);

    /**
     * Ends the timer for the game
     */
    void endTimer(String islandName);

    /**
     * Joining a game
     */
    void joinGame(Player p, String[] args);


    /**
     * Shows a hint for the game, integrated in the gameboard
     */
    void gameHintMode(Player p);

    /**
     * Checks if a block is a hint
     */
    boolean isHint(Player p, Block block);

    /**
     * Get remaining blocks on a gameboard
     */
    int getRemainingBlocks(String name);

    /**
     * Get the number pairs on the gameboard
     */
    int getNumPairs(String name);
    
}
