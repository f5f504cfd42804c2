/*
 * Keeps per-board countdowns in the plugin's GAME_TIMER, SWAP_TIMER and END_TIMER maps, where a
 * value of -1 makes every timer here skip that board, and acts when a count runs out. MainTimer
 * and CheckTimer walk every board key in GAME_TIMER on each run. SwitchTimer, SwapTimer and
 * EndTimer each follow one board and schedule a fresh copy of themselves 20 ticks later until
 * their count reaches its end. The swap timers finish by writing -1 into GAME_TIMER, which makes
 * MainTimer skip that board; EndTimer finishes by removing its board from END_TIMER.
 */
package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.Lang;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BoardGameTimers {
    /**
     * Each run lowers every active game timer by one. At 1 the last warning is sent and 0 is
     * stored, so the next run sends the finished message, stops the game and stores -1, after
     * which the board is skipped.
     */
    public static class MainTimer extends BukkitRunnable {
        private BoardGame plugin;

        // Constructor
        public MainTimer(BoardGame plugin) {
            this.plugin = plugin;
        }

        // Constant Timer checking for all games and sending messages if neccessary
        @Override
        public void run() {
            if (plugin.GAME_TIMER.isEmpty()) {
                return;
            }
            for (String board : plugin.GAME_TIMER.keySet()) {
                if (plugin.GAME_TIMER.get(board) != -1) {
                    Player player = plugin.getBoardPlayer(board);
                    int timeLeft = plugin.GAME_TIMER.get(board);
                    if (timeLeft == -1) {
                        continue;
                    }
                    // Warnings fire only at these exact counts, so a timer started at 90 stays
                    // silent until it reaches 60.
                    boolean alert = false;
                    alert = alert | timeLeft == 120; // 2 Minute warning
                    alert = alert | timeLeft == 60; // 1 Minute warning
                    alert = alert | timeLeft == 30; // 30 Seconds
                    alert = alert | timeLeft == 10; // Final countdown
                    alert = alert | timeLeft == 5;
                    alert = alert | timeLeft == 4;
                    alert = alert | timeLeft == 3;
                    alert = alert | timeLeft == 2;
                    alert = alert | timeLeft == 1;
                    if (alert) {
                        player.sendMessage(String.format(Lang.TIMER_REMAINING.get(), timeLeft));
                        // This put and the one after the branch store the same value, so the count
                        // still drops by exactly one per run.
                        plugin.GAME_TIMER.put(board, timeLeft - 1); // Decresae timer
                    } else if (timeLeft == 0) {
                        // Timer Finished
                        player.sendMessage(Lang.TIMER_FINISHED.get());
                        // 0 is not an alert value, so this branch runs once, and the put below
                        // then switches the timer off with -1.
                        plugin.GAME.stopGame(player);
                    }
                    plugin.GAME_TIMER.put(board, timeLeft - 1); // Decrease timer
                }
            }
        }
    }

    // Check Timer - a non-zero swap timer is reset to 0; once it is still 0 on
    // the next run, the timer is switched off and the board is checked
    public static class CheckTimer extends BukkitRunnable {
        private BoardGame plugin;

        public CheckTimer(BoardGame plugin) {
            this.plugin = plugin;
        }

        @Override
        public void run() {
            // Boards come from GAME_TIMER but their state is read from SWAP_TIMER, so each such
            // board needs a SWAP_TIMER entry, whose Integer is unboxed for these comparisons.
            for (String board : plugin.GAME_TIMER.keySet()) {
                if (plugin.SWAP_TIMER.get(board) == -1) {
                    continue;
                }
                // A positive count is first reset to 0, so checkBoard runs only on a later run,
                // and storing -1 keeps it from running again.
                if (plugin.SWAP_TIMER.get(board) != 0) {
                    plugin.SWAP_TIMER.put(board, 0);
                } else {
                    plugin.SWAP_TIMER.put(board, -1);
                    plugin.GAMEBOARD.checkBoard(board);
                }

            }
        }

    }

    // Switch Timer. Counts the swap timer down once a second for both players.
    // When it hits 0 the game is stopped if the opponent already has turns,
    // otherwise the opponent gets the start items.
    public static class SwitchTimer extends BukkitRunnable {
        private String board;
        private Player player;
        private Player opponent;
        private BoardGame plugin;

        /**
         * The board is fixed from the player's setting here and carried into each rescheduled
         * copy.
         */
        public SwitchTimer(BoardGame plugin, Player player, Player opponent) {
            this.board = plugin.getSetting(player, BoardGameGame.SETTING.BOARD);
            this.player = player;
            this.plugin = plugin;
            this.opponent = opponent;
        }

        @Override
        public void run() {
            // A count of -1, which CheckTimer also writes, ends the chain without messages or
            // actions.
            int timeLeft = plugin.SWAP_TIMER.get(board);
            if (plugin.SWAP_TIMER.get(board) == -1) {
                return;
            }
            if (plugin.SWAP_TIMER.get(board) != 0) {
                player.sendMessage(String.format(Lang.TIMER_COLOR.get(), timeLeft));
                opponent.sendMessage(String.format(Lang.TIMER_COLOR.get(), timeLeft));
                timeLeft -= 1;
                plugin.SWAP_TIMER.put(board, timeLeft);
                // Each step schedules a new instance instead of repeating; from a start of 3 the
                // players see 3, 2 and 1, and the fourth run reaches the 0 branch.
                plugin.getServer().getScheduler().runTaskLater(plugin, new SwitchTimer(plugin, player, opponent), 20L);
            } else {
                // The 0 branch schedules nothing, so the chain stops; the board is re-read from
                // the opponent's setting before the turns lookup.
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

    // After finishign Game the end timer counts down once a second, then the
    // players leave and the next queued player starts
    public static class EndTimer extends BukkitRunnable {

        public String board;
        public BoardGame plugin;
        public Player player;

        public EndTimer(String board, BoardGame plugin, Player player) {
            this.plugin = plugin;
            this.player = player;
            this.board = board;
        }

        @Override
        public void run() {
            // Removing the board from END_TIMER, as the last branch does, makes any copy still
            // scheduled return here without acting.
            if (!plugin.END_TIMER.containsKey(board)) {
                return;
            }
            Player opponent = plugin.getOpponent(player);
            if (plugin.END_TIMER.get(board) != -1) {
                int time = plugin.END_TIMER.get(board);
                // At 0 nothing is shown but the count still drops, so a start of 3 shows 3, 2 and
                // 1, stays silent for one run, and the fifth run, at -1, ends the game.
                if (time != 0) {
                    if (plugin.isBoardQueued(board)) {
                        plugin.getNextPlayer(board).sendMessage(String.format(Lang.TIMER_COLOR.get(), time));
                    }
                    if (opponent != null) {
                        opponent.sendMessage(String.format(Lang.TIMER_COLOR.get(), time));
                    }
                    player.sendMessage(String.format(Lang.TIMER_COLOR.get(), time));
                }
                time -= 1;
                plugin.END_TIMER.put(board, time);
                plugin.getServer().getScheduler().runTaskLater(plugin, new EndTimer(board, plugin, player), 20L);
            } else {
                // The opponent is found through player, so it leaves before player's own leaveGame
                // call.
                if (plugin.getOpponent(player) != null) {
                    plugin.leaveGame(plugin.getOpponent(player));
                }
                plugin.leaveGame(player);
                if (plugin.isBoardQueued(board)) {
                    // The next player is read before updateQueue runs, and startGame receives that
                    // saved player.
                    Player next = plugin.getNextPlayer(board);
                    plugin.updateQueue(board);
                    plugin.GAME.startGame(next);
                }
                plugin.END_TIMER.remove(board);
            }
        }
    }

    /**
     * Unlike the other timers this is an inner, non-static class, so creating one needs an
     * enclosing BoardGameTimers instance.
     */
    public class SwapTimer extends BukkitRunnable {

        private String board;
        private Player player;
        private Player opponent;
        private BoardGame plugin;

        public SwapTimer(BoardGame plugin, Player player, Player opponent) {
            this.board = plugin.getSetting(player, BoardGameGame.SETTING.BOARD);
            this.player = player;
            this.plugin = plugin;
            this.opponent = opponent;
        }

        @Override
        public void run() {
            int timeLeft = plugin.SWAP_TIMER.get(board);
            if (plugin.SWAP_TIMER.get(board) == -1) {
                return;
            }
            if (plugin.SWAP_TIMER.get(board) != 0) {
                player.sendMessage(String.format(Lang.TIMER_COLOR.get(), timeLeft));
                opponent.sendMessage(String.format(Lang.TIMER_COLOR.get(), timeLeft));
                timeLeft -= 1;
                plugin.SWAP_TIMER.put(board, timeLeft);
                plugin.getServer().getScheduler().runTaskLater(plugin, new SwapTimer(plugin, player, opponent), 20L);
            } else {
                // This local board, read from the opponent's setting, shadows the field and is the
                // one whose GAME_TIMER entry is set to -1 below.
                String board = plugin.getSetting(opponent, BoardGameGame.SETTING.BOARD);
                if (plugin.getBoardTurns(board).containsKey(opponent)) {
                    plugin.leaveGame(opponent);
                } else {
                    // An opponent not yet in the turns map is added with a count of 1 before
                    // startGame runs.
                    plugin.getBoardTurns(board).put(opponent, 1);
                    plugin.GAME.startGame(opponent);
                }
                plugin.GAME_TIMER.put(board, -1);
            }
        }
    }

}
