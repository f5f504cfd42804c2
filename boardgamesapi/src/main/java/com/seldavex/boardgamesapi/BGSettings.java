package com.seldavex.boardgamesapi;

import org.bukkit.entity.Player;

/**
 * Game settings contract; it repeats several BGGame methods, but here joinChecks returns nothing
 * and takes a game type and island name, and givePrize is singular.
 */
public interface BGSettings {
  
    /**
     * Joining a game
     */
    void joinGame(Player p, String[] args);

    /**
     * Perform checks to prepare for joining the game, also prepares variables for joining the game
     */
    void joinChecks(Player p, String gameType, String islandName);

    /**
     * Sets up the game
     */
    void startGame(Player p);

    /**
     * Prints info to show the user the game information
     */
    void showInfo(Player p);

    /**
     * Sets spectate for the player if they join during game
     */
    void addSpectator(Player p, String[] args);

    /**
     * Used to toggle hint mode while game in progress
     */
    void toggleHint(Player p);

    /**
     * Checks either the winner or the next turn
     */
    void checkGame(Player p);

    /**
     * Game has finished, checks if the game has finished properly and also should show all the scores for the players
     */
    void finishGame(Player p);

    /**
     * Used to give rewards for the game
     */
    void givePrize(String islandName, Player p);

    /**
     * Stops the game
     * Removes the board, resets the board, restarts any timers, does a bunch of other stuff
     * Can be forced with cmds
     */
    void stopGame(Player p);

    /**
     * Stop all games on the server
     */
    void stopAllGames();
    
}
