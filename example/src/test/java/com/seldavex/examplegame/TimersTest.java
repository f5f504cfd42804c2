package com.seldavex.examplegame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.boardgamesapi.BoardGameTimers;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** BoardGameTimers scheduled on the stand-in server, over ExampleGame's boards and rules. */
class TimersTest extends StandInServer {

	@BeforeEach
	void board() throws Exception {
		start(true);
		run("admin /examplegame setboard");
	}

	/** alice and bob in a game against each other on the default board. */
	void twoPlayers() {
		run("bob /examplegame info", "alice /examplegame play default easy bob", "bob /examplegame accept");
	}

	@Test
	void theGameTimerAnnouncesTheSecondsLeftAndStopsTheGameAtZero() {
		// A 3 s limit. A wait of 4 leaves room for the 3, 2, 1 countdown, the Times Up line and
		// the finish, after which the board's GAME_TIMER entry is -1.
		game().CONFIG.setConfig("TimeLimit", 3);
		run("alice /examplegame play");
		String timed = run("wait 4");
		assertTrue(timed.contains("[alice] 3 Seconds remaining\n[alice] 2 Seconds remaining\n[alice] 1 Seconds remaining\n"
				+ "[alice] Times Up!\n[alice] Game finished"), timed);
		assertEquals(-1, game().GAME_TIMER.get("default"));
	}

	@Test
	void theCheckTimerChecksTheBoardOnItsSecondRun() {
		run("alice /examplegame play");
		// Enters the board's own solution, so the check run below must call it correct.
		run("alice /examplegame setcode " + code("alice"));
		// With 5 on the swap counter and the check timer run every 20 ticks after a first delay of
		// 20, the first run prints nothing and leaves the counter at 0. The second run then
		// reports alice's correct code.
		game().SWAP_TIMER.put("default", 5);
		game().getServer().getScheduler().runTaskTimer(game(), new BoardGameTimers.CheckTimer(game()), 20, 20);
		assertEquals("", run("wait 1"));
		assertEquals(0, game().SWAP_TIMER.get("default"));
		String checked = run("wait 1");
		assertTrue(checked.contains("[alice] Congradulations! Correct solution!"), checked);
	}

	@Test
	void theSwitchTimerCountsDownThenStartsTheOpponentsSideOrEndsTheGame() {
		twoPlayers();
		Player alice = player("alice"), bob = player("bob");
		run("bob give");
		// With 2 left, each second prints the count to both players (2, then 1). At the end bob's
		// first slot is empty and GAME_TIMER is -1.
		game().SWAP_TIMER.put("default", 2);
		game().getServer().getScheduler().runTask(game(), new BoardGameTimers.SwitchTimer(game(), alice, bob));
		assertEquals("[alice] 2\n[bob] 2\n[alice] 1\n[bob] 1\n", run("wait 3"));
		assertNull(bob.getInventory().getItem(0));
		assertEquals(-1, game().GAME_TIMER.get("default"));

		// Once bob has 1 in the board's turn map, a switch with 1 left ends the game for both
		// players instead.
		game().getBoardTurns("default").put(bob, 1);
		game().SWAP_TIMER.put("default", 1);
		game().getServer().getScheduler().runTask(game(), new BoardGameTimers.SwitchTimer(game(), alice, bob));
		assertTrue(run("wait 2").contains("[alice] Game finished\n[bob] Game finished"));
	}

	@Test
	void theSwapTimerGivesTheOpponentATurnThenTakesItOutOfTheGame() {
		twoPlayers();
		Player alice = player("alice"), bob = player("bob");
		// With 1 left, the swap timer counts 1 to both players, then tries to start bob's side. He
		// is already playing, and his turn count becomes 1.
		game().SWAP_TIMER.put("default", 1);
		game().getServer().getScheduler().runTask(game(), new BoardGameTimers().new SwapTimer(game(), alice, bob));
		assertEquals("[alice] 1\n[bob] 1\n[bob] You are already playing\n", run("wait 2"));
		assertEquals(1, game().getBoardTurns("default").get(bob));

		// With 0 left, the next run takes both players out of the game.
		game().SWAP_TIMER.put("default", 0);
		game().getServer().getScheduler().runTask(game(), new BoardGameTimers().new SwapTimer(game(), alice, bob));
		run("wait 1");
		assertFalse(game().isJoined(bob));
		assertFalse(game().isJoined(alice));
	}
}
