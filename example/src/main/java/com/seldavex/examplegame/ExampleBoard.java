package com.seldavex.examplegame;

import com.seldavex.boardgamesapi.BoardGame;
import com.seldavex.boardgamesapi.interfaces.BGBoard;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A board is a row of SIZE blocks along x from its saved corner, on a floor of stone. The row is
 * where the code is played: each block's type id is a digit of it, air while unset.
 */
public class ExampleBoard implements BGBoard {

	/**
	 * SIZE also sets the length of the setcode pattern in ExampleCommands and the length of the
	 * generated code.
	 */
	public static final int SIZE = 3;
	/** Block type ids 1 to COLOURS make the digits of a code. */
	public static final int COLOURS = 3;

	private final BoardGame plugin;

	public ExampleBoard(BoardGame plugin) {
		this.plugin = plugin;
	}

	@Override
	public ArrayList<Location> getBoardLocations(String board) {
		return row(plugin.CONFIG.getBoardCorner(board), 0);
	}

	/**
	 * A dy of -1 gives the floor under the row. The row always runs toward +x from the corner.
	 */
	private ArrayList<Location> row(Location corner, int dy) {
		ArrayList<Location> row = new ArrayList<Location>();
		for (int i = 0; i < SIZE; i++) {
			row.add(corner.getWorld().getBlockAt(corner.getBlockX() + i, corner.getBlockY() + dy, corner.getBlockZ())
					.getLocation());
		}
		return row;
	}

	@Override
	public void setBoard(Location origin) {
		for (Location floor : row(origin, -1)) {
			// Type id 1 is the stone floor, and id 0 below sets the row to air.
			floor.getBlock().setTypeId(1);
		}
		for (Location square : row(origin, 0)) {
			square.getBlock().setTypeId(0);
		}
		// Protection is rebuilt from the saved boards, so this board is protected only if its
		// corner is already in the config.
		setProtection();
	}

	@Override
	public void delBoard(String board) {
		Location corner = plugin.CONFIG.getBoardCorner(board);
		for (Location floor : row(corner, -1)) {
			floor.getBlock().setTypeId(0);
		}
		// The solution argument is ignored, so the empty string only serves to clear the row.
		useBoard(board, "");
	}

	/** Clears the row for the next game. */
	@Override
	public void useBoard(String board, String solution) {
		for (Location square : getBoardLocations(board)) {
			square.getBlock().setTypeId(0);
		}
	}

	/** Sets the row's blocks to the given type ids. */
	@Override
	public void useBoard(String board, int[] index) {
		ArrayList<Location> row = getBoardLocations(board);
		for (int i = 0; i < row.size(); i++) {
			// index needs at least SIZE entries, or ArrayIndexOutOfBoundsException is thrown
			// partway and the earlier blocks stay changed.
			row.get(i).getBlock().setTypeId(index[i]);
		}
	}

	/** The row and the floor of every board. */
	@Override
	public void setProtection() {
		// Clearing first drops the blocks of deleted boards from protection.
		plugin.getBoardProtection().clear();
		for (String board : plugin.CONFIG.getBoardConfigSection().getKeys(false)) {
			plugin.getBoardProtection().addAll(getBoardLocations(board));
			plugin.getBoardProtection().addAll(row(plugin.CONFIG.getBoardCorner(board), -1));
		}
	}

	@Override
	public void tpAbove(String board, Player player) {
		// Adding 1.5 on x puts the player over the centre of the middle block, the second of the
		// three, and adding 1 on y puts them one block up.
		player.teleport(plugin.CONFIG.getBoardCorner(board).add(1.5, 1, 0.5));
	}

	@Override
	public void checkBoard(String board) {
		// Checks the game of the player registered on this board.
		plugin.GAME.checkGame(plugin.getBoardPlayer(board));
	}
}
