/*
 * Runs /boardgamesapi from the console against ExampleGame, the only game that depends on the API,
 * and compares the exact lines each player receives. Before each test a server starts without an
 * economy and admin saves a board called default. That gives list one available board and gives
 * play a board to start on. run returns the output of the console lines it is given.
 */
package com.seldavex.examplegame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /boardgamesapi over the board games that depend on BoardGamesAPI: here ExampleGame. */
class BoardGamesAPICommandsTest extends StandInServer {

	@BeforeEach
	void board() throws Exception {
		start(false);
		run("admin /examplegame setboard");
	}

	@Test
	void aPlayerWhoIsNoOperatorNorAdminIsRefused() {
		// bob was never made an operator, so the full command name and the bgapi alias are both
		// refused.
		assertEquals("[bob] You do not have permissions to use this command\n", run("bob /boardgamesapi list"));
		assertEquals("[bob] You do not have permissions to use this command\n", run("bob /bgapi"));
	}

	@Test
	void helpShowsTheTitleAndTheUsage() {
		assertEquals("[admin] ======== BoardGamesAPI - 1.0 ========\n"
				+ "[admin] = The framework that board game plugins build on by seldavex =\n"
				+ "[admin] === Command aliases boardgamesapi,[bgapi] ===\n"
				+ "[admin] /boardgamesapi help | list [game|all] | reload [game] | enable <game> | disable <game>\n",
				run("admin /boardgamesapi help"));
	}

	@Test
	void listNamesTheGamesAndTheirBoards() {
		assertEquals("[admin] === Board Games ===\n[admin] ExampleGame \n", run("admin /boardgamesapi list"));
		String boards = "[admin] ==== ExampleGame ==== \n[admin] === Game Boards ===\n[admin] default (Available) \n";
		assertEquals(boards, run("admin /boardgamesapi list examplegame"));
		assertEquals(boards, run("admin /boardgamesapi list all"));
		assertEquals("[admin] There is no board game with that name\n", run("admin /boardgamesapi list nope"));
	}

	@Test
	void reloadReloadsEveryGameOrTheNamedOne() {
		run("alice /examplegame play");
		// A reload with no name first ends alice's running game and only then prints the summary
		// line, and she is no longer joined afterwards.
		String all = run("admin /boardgamesapi reload");
		assertTrue(all.contains("[alice] Game finished"), all);
		assertTrue(all.endsWith("[admin] All BoardGame plugins and settings reloaded, all boards reset\n"), all);
		assertFalse(game().isJoined(player("alice")));
		run("alice /examplegame play");
		String one = run("admin /boardgamesapi reload ExampleGame");
		assertTrue(one.contains("[alice] Game finished"), one);
		assertTrue(one.endsWith("[admin] Settings reloaded and boards reset\n"), one);
		assertEquals("[admin] There is no board game with that name\n", run("admin /boardgamesapi reload nope"));
	}

	@Test
	void disableAndEnableTurnAGameOffAndOn() {
		run("alice /examplegame play");
		// Disabling also ends the running game, and play is refused while the game stays disabled.
		assertTrue(run("admin /boardgamesapi disable examplegame").contains("[alice] Game finished"));
		assertFalse(game().isEnabled());
		assertTrue(run("alice /examplegame play").contains("plugin is disabled"));
		run("admin /boardgamesapi enable examplegame");
		assertTrue(game().isEnabled());
		assertTrue(run("alice /examplegame play").contains("[alice] Game started on default"));
		// After the quit, one second of waiting shows the first step of the end countdown, 3.
		assertTrue(run("alice /examplegame quit", "wait 1").endsWith("[alice] Game finished\n[alice] 3\n"));
		assertEquals("[admin] There is no board game with that name\n", run("admin /boardgamesapi disable nope"));
		// enable with no name gets the same refusal as an unknown name.
		assertEquals("[admin] There is no board game with that name\n", run("admin /boardgamesapi enable"));
	}
}
