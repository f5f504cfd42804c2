/*
 * Scheduler tasks drive per-board countdowns held in the plugin's GAME_TIMER, SWAP_TIMER and
 * END_TIMER maps, keyed by board name, where -1 marks an inactive countdown. MainTimer counts a
 * board's game time down, announces chosen values and stops the game at zero. CheckTimer calls
 * checkBoard for a board once its swap countdown has reached zero. SwitchTimer and SwapTimer count
 * the turn change down once per second by rescheduling a new copy of themselves every 20 ticks,
 * then hand play to the opponent and set that board's game timer to -1. EndTimer counts the end of
 * a game down in the same way, then removes both players and starts the next queued player.
 */
package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.Lang;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BoardGameTimers {

	public static class MainTimer extends BukkitRunnable {
		private BoardGame plugin;

		public MainTimer(BoardGame plugin) {
			this.plugin = plugin;
		}

		@Override
		public void run() {
			if (plugin.GAME_TIMER.isEmpty()) {
				return;
			}
			for (String board : plugin.GAME_TIMER.keySet()) {
				if (plugin.GAME_TIMER.get(board) != -1) {
					Player player = plugin.getBoardPlayer(board);
					int timer = plugin.GAME_TIMER.get(board);
					if (timer != -1) {
						// Messages are sent only at these values; at zero the game is stopped, and
						// the decrement below takes the timer to -1, which ends counting for that
						// board.
						if (timer == 120 | timer == 60 | timer == 30 | timer == 10 | timer == 5 | timer == 4
								| timer == 3 | timer == 2 | timer == 1) {
							player.sendMessage(String.format(Lang.TIMER_REMAINING.get(), timer));
							plugin.GAME_TIMER.put(board, timer - 1);
						} else if (timer == 0) {
							player.sendMessage(Lang.TIMER_FINISHED.get());
							plugin.GAME.stopGame(player);
						}
						plugin.GAME_TIMER.put(board, timer - 1);
					}
				}
			}
		}
	}

	public static class CheckTimer extends BukkitRunnable {

		private BoardGame plugin;

		public CheckTimer(BoardGame plugin) {
			this.plugin = plugin;
		}

		@Override
		public void run() {
			// Boards are taken from GAME_TIMER's keys. A nonzero swap value is first set to zero,
			// and checkBoard runs on the following run, which also sets the value to -1 so the
			// check happens once.
			for (String board : plugin.GAME_TIMER.keySet()) {
				if (plugin.SWAP_TIMER.get(board) != -1) {
					if (plugin.SWAP_TIMER.get(board) != 0) {
						plugin.SWAP_TIMER.put(board, 0);
					} else {
						plugin.SWAP_TIMER.put(board, -1);
						plugin.GAMEBOARD.checkBoard(board);
					}
				}
			}
		}

	}

	public static class SwitchTimer extends BukkitRunnable {

		private BoardGame plugin;
		private Player player;
		private Player opponent;
		private String board;

		public SwitchTimer(BoardGame plugin, Player player, Player opponent) {
			this.board = plugin.getSetting(player, BoardGameGame.SETTING.BOARD);
			this.player = player;
			this.plugin = plugin;
			this.opponent = opponent;
		}

		@Override
		public void run() {
			int timer = plugin.SWAP_TIMER.get(board);
			if (plugin.SWAP_TIMER.get(board) != -1) {
				if (plugin.SWAP_TIMER.get(board) != 0) {
					player.sendMessage(String.format(Lang.TIMER_COLOR.get(), timer));
					opponent.sendMessage(String.format(Lang.TIMER_COLOR.get(), timer));
					timer--;
					plugin.SWAP_TIMER.put(board, timer);
					// Each second a new task is scheduled rather than repeating this one, so the
					// countdown stops as soon as the value reaches zero or is set to -1 elsewhere.
					plugin.getServer().getScheduler().runTaskLater(plugin, new SwitchTimer(plugin, player, opponent),
							20);
				} else {
					// The board is read again from the opponent's settings, and the opponent gets
					// its starting items unless it already has a turn entry on that board, in
					// which case the game is stopped for the player.
					board = plugin.getSetting(opponent, BoardGameGame.SETTING.BOARD);
					if (plugin.getBoardTurns(board).containsKey(opponent)) {
						plugin.GAME.stopGame(player);
					} else {
						plugin.GAME.startItems(opponent);
					}
					plugin.GAME_TIMER.put(board, -1);
				}
			}
		}
	}

	public class SwapTimer extends BukkitRunnable {

		private BoardGame plugin;
		private Player player;
		private Player opponent;
		private String board;

		public SwapTimer(BoardGame plugin, Player player, Player opponent) {
			this.board = plugin.getSetting(player, BoardGameGame.SETTING.BOARD);
			this.player = player;
			this.plugin = plugin;
			this.opponent = opponent;
		}

		@Override
		public void run() {
			int timer = plugin.SWAP_TIMER.get(board);
			if (plugin.SWAP_TIMER.get(board) != -1) {
				if (plugin.SWAP_TIMER.get(board) != 0) {
					player.sendMessage(String.format(Lang.TIMER_COLOR.get(), timer));
					opponent.sendMessage(String.format(Lang.TIMER_COLOR.get(), timer));
					timer--;
					plugin.SWAP_TIMER.put(board, timer);
					plugin.getServer().getScheduler().runTaskLater(plugin, new SwapTimer(plugin, player, opponent), 20);
				} else {
					// This local board, taken from the opponent, shadows the field; an opponent
					// without a turn entry is given turn 1 and started, otherwise the opponent
					// leaves.
					String board = plugin.getSetting(opponent, BoardGameGame.SETTING.BOARD);
					if (plugin.getBoardTurns(board).containsKey(opponent)) {
						plugin.leaveGame(opponent);
					} else {
						plugin.getBoardTurns(board).put(opponent, 1);
						plugin.GAME.startGame(opponent);
					}
					plugin.GAME_TIMER.put(board, -1);
				}
			}
		}
	}

	public static class EndTimer extends BukkitRunnable {
		public BoardGame plugin;
		public Player player;
		public String board;

		public EndTimer(String board, BoardGame plugin, Player player) {
			this.plugin = plugin;
			this.player = player;
			this.board = board;
		}

		@Override
		public void run() {
			// A missing entry means the board has already been cleaned up, so nothing is done and
			// no further task is scheduled.
			if (!plugin.END_TIMER.containsKey(board)) {
				return;
			}
			Player opponent = plugin.getOpponent(player);

			if (plugin.END_TIMER.get(board) != -1) {
				int timer = plugin.END_TIMER.get(board);
				// Example: starting at 3, the values 3, 2 and 1 are announced on successive
				// seconds, 0 passes silently, and the run after that sees -1 and cleans up.
				if (timer != 0) {
					if (plugin.isBoardQueued(board)) {
						plugin.getNextPlayer(board).sendMessage(String.format(Lang.TIMER_COLOR.get(), timer));
					}
					if (opponent != null) {
						opponent.sendMessage(String.format(Lang.TIMER_COLOR.get(), timer));
					}
					player.sendMessage(String.format(Lang.TIMER_COLOR.get(), timer));
				}
				timer--;
				plugin.END_TIMER.put(board, timer);
				plugin.getServer().getScheduler().runTaskLater(plugin, new EndTimer(board, plugin, player), 20);
			} else {
				// The opponent is looked up and removed before the player, and the next queued
				// player is read before updateQueue runs, so that player is the one started on the
				// board.
				if (plugin.getOpponent(player) != null) {
					plugin.leaveGame(plugin.getOpponent(player));
				}
				plugin.leaveGame(player);
				if (plugin.isBoardQueued(board)) {
					Player nextPlayer = plugin.getNextPlayer(board);
					plugin.updateQueue(board);
					plugin.GAME.startGame(nextPlayer);
				}
				plugin.END_TIMER.remove(board);
			}
		}

	}
}
