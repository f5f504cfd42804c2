package com.seldavex.examplegame;

import com.seldavex.boardgamesapi.BoardGame;
import com.seldavex.boardgamesapi.BoardGameConfig.ConfigSetting;
import com.seldavex.boardgamesapi.BoardGameGame;
import com.seldavex.boardgamesapi.BoardGameScores;
import com.seldavex.boardgamesapi.interfaces.Lang;

import java.util.Arrays;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * The rules: a game starts with a random code for its board; the players set guesses into the row
 * and check them. A solved check finishes the game with a high score in seconds and, without
 * hints and with the economy on, the configured prize.
 */
public class ExampleRules extends BoardGameGame {

	private final Random random = new Random();

	public ExampleRules(BoardGame plugin) {
		this.plugin = plugin;
	}

	/** play [board] [difficulty] [opponent]: the configured defaults, then the arguments. */
	@Override
	public void playerDefaults(Player player, String[] args) {
		plugin.set(player, SETTING.BOARD, plugin.CONFIG.getDefaultBoard());
		plugin.set(player, SETTING.DIFFICULTY, plugin.CONFIG.getDefaultDifficulty());
		// The board and difficulty are set first as defaults.
		setCommandOrder(player, Arrays.asList(SETTING.BOARD, SETTING.DIFFICULTY, SETTING.OPPONENT));
	}

	/**
	 * A new code on a cleared board, the time limit, and the players above the board; an opponent
	 * plays at the requester's difficulty.
	 */
	@Override
	public void startItems(Player player) {
		String board = plugin.getSetting(player, SETTING.BOARD);
		String code = "";
		for (int i = 0; i < ExampleBoard.SIZE; i++) {
			// 1 + nextInt(COLOURS) gives a digit from 1 to COLOURS, e.g. "213", which is the same
			// form that setcode accepts.
			code += 1 + random.nextInt(ExampleBoard.COLOURS);
		}
		plugin.getPlayableLocations().put(board, plugin.GAMEBOARD.getBoardLocations(board));
		// With a String solution useBoard only clears the row, so the code is never placed on the
		// board.
		plugin.GAMEBOARD.useBoard(board, code);
		// The cast truncates a fractional limit, so 90.7 becomes 90.
		plugin.GAME_TIMER.put(board, (int) plugin.CONFIG.getConfigDbl("TimeLimit"));
		for (Player p : new Player[] { player, plugin.getOpponent(player) }) {
			// getOpponent may return null when the game has no opponent; that slot is skipped.
			if (p != null) {
				// Both players get the requester's difficulty and the same code.
				plugin.set(p, SETTING.DIFFICULTY, plugin.getSetting(player, SETTING.DIFFICULTY));
				plugin.set(p, SETTING.SOLUTION, code);
				plugin.setHintsOff(p);
				p.getInventory().clear();
				plugin.GAMEBOARD.tpAbove(board, p);
			}
		}
	}

	@Override
	public void checkGame(Player player) {
		if (!plugin.isPlaying(player)) {
			player.sendMessage(Lang.MUST_BE_PLAYING.get());
			return;
		}
		String board = plugin.getSetting(player, SETTING.BOARD);
		if (!plugin.isBoardComplete(board)) {
			player.sendMessage(Lang.NOT_FILLED.get());
			return;
		}
		String current = "";
		for (Location square : plugin.getPlayableLocations().get(board)) {
			// Type ids are joined into a string, so blocks 2, 1 and 3 read "213" and can be
			// compared with the code. This holds only while every id is a single digit.
			current += square.getBlock().getTypeId();
		}
		if (!plugin.isSolution(plugin.getSetting(player, SETTING.SOLUTION), current)) {
			player.sendMessage(Lang.SOLUTION_NOT_CORRECT.get());
			return;
		}
		finishGame(player);
		// getTimeDiff is multiplied by 60, as a count of minutes, so 1.5 becomes 90 seconds.
		int seconds = (int) (plugin.getTimeDiff(player) * 60);
		// The difficulty is read after finishGame and before stopGame.
		new BoardGameScores(plugin).setHighScore(player, plugin.getSetting(player, SETTING.DIFFICULTY), seconds);
		stopGame(player);
	}

	@Override
	public void givePrizes(String board, Player player) {
		if (plugin.isHintOn(player)) {
			player.sendMessage(Lang.FINISHED_NO_PRIZE.get());
		} else if (plugin.CONFIG.getConfigBool(ConfigSetting.ECONOMY)) {
			double prize = plugin.CONFIG.getConfigDbl("Prize");
			// The double fills PRIZE_AMOUNT's %s, so 12.5 shows as "$12.5".
			player.sendMessage(String.format(Lang.PRIZE_AMOUNT.get(), prize));
			new BoardGameScores(plugin).givePrize(player, prize);
		}
	}

	/** Turns hint mode on, which shows the code and takes the prize away. */
	@Override
	public void gameHintMode(Player player) {
		if (!plugin.isPlaying(player)) {
			player.sendMessage(Lang.MUST_BE_PLAYING.get());
		} else if (plugin.isHintOn(player)) {
			player.sendMessage(Lang.HINTS_ALREADY_ON.get());
		} else {
			plugin.setHintsOn(player);
			// Shows the code itself as the hint.
			player.sendMessage(Lang.HINTS_ON.get() + ": " + plugin.getSetting(player, SETTING.SOLUTION));
		}
	}

	@Override
	public boolean isHint(Player player, Block block) {
		return plugin.isHintOn(player) && plugin.isPlayLocation(plugin.getSetting(player, SETTING.BOARD), block);
	}

	/** The row's blocks still unset. */
	@Override
	public int getRemainingBlocks(String board) {
		int remaining = 0;
		for (Location square : plugin.getPlayableLocations().get(board)) {
			// Type id 0, air, counts as an unset block.
			if (square.getBlock().getTypeId() == 0) {
				remaining++;
			}
		}
		return remaining;
	}

	@Override
	public int getNumPairs(String board) {
		// This game has no pairs, so the result is always 0.
		return 0;
	}
}
