package com.seldavex.boardgamesapi.interfaces;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Board operations each game supplies; boards are referred to by name.
 */
public interface BGBoard {
    // Removes board
    public void delBoard(String board);

    // Sets board
    public void setBoard(Location origin);

    // Uses board
    public void useBoard(String board, String solution);

    /**
     * Same as the String version, but the square is given by index.
     */
    public void useBoard(String board, int[] index);

    // Gets the locations of the board
    public ArrayList<Location> getBoardLocations(String board);

    // sets all boards unbreakaable
    public void setProtection();

    // Basic tp
    public void tpAbove(String arena, Player player);

    // Checks the board
    public void checkBoard(String board);
}
