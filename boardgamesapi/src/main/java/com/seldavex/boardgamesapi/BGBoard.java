package com.seldavex.boardgamesapi;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Contract for a board implementation; every method except setBoard and setProtection names its
 * board by a string, so implementations must resolve that name to a stored board.
 */
public interface BGBoard {
     
    /**
     * Create the gameboard
     */
    void setBoard(Location loc);  

    /**
     * Reset the board with the given difficulty
     */
    void useBoard(String name, String difficultyString);  

    /**
     * Reset the board given a list of IDs
     */
    void useBoard(String name, int[] cardsIDs);  

    /**
     * Get a list of the card locations in the gameboard
     */
    ArrayList<Location> getBoardLocations(String name); 

    /**
     * Delete a gameboard
     */
    void delBoard(String name);

    /**
     * Sets the outer boundaries of the game board as protection
     */
    void setProtection();

    /**
     * Teleports player to the top of the gameboard
     */
    void tpAbove(String name, Player p);

}
