/*
 * Runs the game commands of BoardGamesAPI through ExampleGame as players type them, and checks
 * messages, positions, inventories and saved files. Before each test a server starts with an
 * economy, and admin saves the board default with its corner at 0 64 0. Play puts a player above
 * the row at 1.5 65 0.5, and a player outside any game is checked at 0.5 64 0.5. wait N lets the
 * once-a-second game timer run N times. Tests pass code(name) to setcode to solve a game.
 */
package com.seldavex.examplegame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.boardgamesapi.BoardGameGame.SETTING;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The game jobs of the API, run through ExampleGame as players run them in the console. */
class ExampleGameTest extends StandInServer {

	@BeforeEach
	void board() throws Exception {
		start(true);
		run("admin /examplegame setboard");
	}

	/**
	 * Compares all three coordinates as one string, so a failure shows each of them. Doubles print
	 * as 65.0, so the expected values are doubles too.
	 */
	static void assertAt(double x, double y, double z, Location location) {
		assertEquals(x + " " + y + " " + z, location.getX() + " " + location.getY() + " " + location.getZ());
	}

	@Test
	void playStartsTheGameAboveTheBoardAndQueuesASecondPlayer() {
		assertTrue(run("alice /examplegame play").contains("[alice] Game started on default"));
		assertTrue(game().isPlaying(player("alice")));
		// tpAbove adds 1.5, 1, 0.5 to the corner 0 64 0, giving 1.5 65 0.5.
		assertAt(1.5, 65, 0.5, player("alice").getLocation());
		// The board is taken, so bob joins its queue as the first of one place.
		assertTrue(run("bob /examplegame play").contains("[bob] Joined the queue for default, position 1/1"));
		assertTrue(game().isPlayerQueued(player("bob")));
	}

	@Test
	void playIsRefusedWithTheReason() {
		run("alice /examplegame play", "bob /examplegame play", "carol /examplegame spectate");
		assertTrue(run("alice /examplegame play").contains("[alice] You are already playing"));
		assertTrue(run("bob /examplegame play").contains("[bob] You are already queued"));
		assertTrue(run("carol /examplegame play").contains("[carol] You are already spectating"));
		// With NoInvToJoin switched on, a player holding items after give is refused.
		game().CONFIG.setConfig("NoInvToJoin", true);
		assertTrue(run("dave give", "dave /examplegame play").contains("[dave] You must empty your inventory before playing"));
		assertTrue(run("erin /examplegame play default extreme")
				.contains("[erin] You must enter correct difficulty - easy/medium/hard"));
		assertTrue(run("erin /examplegame play nope").contains("[erin] There is no board called nope"));
		run("alice /examplegame quit");
		// Straight after a quit the board is still counting down, so a new play is refused and
		// frank does not start.
		assertTrue(run("frank /examplegame play").contains("[frank] Wait a few seconds and try again"));
		assertFalse(game().isPlaying(player("frank")));
	}

	@Test
	void aRefusedPlayLeavesThePlayerAsHeWas() {
		// A second board, ten blocks along x and held by carol, gives alice and bob another board
		// to ask for. Their refused plays must not change their board or their difficulty.
		run("admin move 10 64 0", "admin /examplegame setboard second", "carol /examplegame play second");
		run("alice /examplegame play", "bob /examplegame play");
		String refused = run("alice /examplegame play second hard", "bob /examplegame play second hard",
				"alice /examplegame info", "bob /examplegame info");
		assertTrue(refused.contains("[alice] You are already playing\n[bob] You are already queued"), refused);
		assertTrue(refused.contains("[alice] You are Playing on default\n[alice] Difficulty: easy"), refused);
		assertTrue(refused.contains("[bob] You are Queued on default\n[bob] Queue Difficulty: easy"), refused);
		run("alice /examplegame quit");
		// dave names carol, who is playing, while default is still counting down. He is refused
		// and left in no game, so info fails for him, and carol keeps playing.
		String waiting = run("dave /examplegame play default easy carol", "dave /examplegame info", "dave quit");
		assertTrue(waiting.endsWith("[dave] Wait a few seconds and try again\n"
				+ "[dave] Must be playing, spectating or queued to use that\n"), waiting);
		assertTrue(game().isPlaying(player("carol")));
		// Five seconds let the countdown end, and bob, queued first, starts.
		assertTrue(run("wait 5").contains("[bob] Game started on default"));
	}

	@Test
	void quitEndsTheGameCountsDownThenRestoresAndStartsTheNextPlayer() {
		Player alice = player("alice");
		run("alice give", "alice /examplegame play", "bob /examplegame play", "carol /examplegame spectate default");
		// Play cleared the inventory, so the slot that give filled is now empty.
		assertNull(alice.getInventory().getItem(0));
		String quit = run("alice /examplegame quit");
		assertTrue(quit.contains("[alice] Game finished"), quit);
		assertTrue(quit.contains("[bob] default is now available."), quit);
		// The countdown starts at 3 and goes once a second to alice and to bob, who is next in the
		// queue.
		assertEquals("[bob] 3\n[alice] 3\n", run("wait 1"));
		assertTrue(run("wait 1").contains("[alice] 2"));
		String end = run("wait 3");
		assertTrue(end.contains("[alice] 1"), end);
		assertTrue(end.contains("[bob] Game started on default"), end);
		// When the countdown ends, alice gets her items back and returns to where she stood before
		// play. carol stops spectating and bob starts.
		assertNotNull(alice.getInventory().getItem(0));
		assertAt(0.5, 64, 0.5, alice.getLocation());
		assertFalse(game().isJoined(alice));
		assertFalse(game().isSpectating(player("carol")));
		assertTrue(game().isPlaying(player("bob")));
	}

	@Test
	void quitLeavesTheQueueOrStopsSpectating() {
		run("alice /examplegame play", "bob /examplegame play", "carol /examplegame spectate");
		assertTrue(run("bob /examplegame quit").contains("[bob] Removed from the queue for default"));
		assertFalse(game().isPlayerQueued(player("bob")));
		assertTrue(run("carol /examplegame quit").contains("[carol] You have finished spectating default"));
		assertFalse(game().isSpectating(player("carol")));
		assertAt(0.5, 64, 0.5, player("carol").getLocation());
		assertTrue(game().isPlaying(player("alice")));
	}

	@Test
	void spectateAndInfoTellPlayingQueuedAndSpectating() {
		run("alice /examplegame play default", "bob /examplegame play default hard");
		assertTrue(run("carol /examplegame spectate default").contains("[carol] You have started spectating on default"));
		assertAt(1.5, 65, 0.5, player("carol").getLocation());
		assertTrue(run("carol /examplegame spectate").contains("[carol] Already spectating on default"));
		assertTrue(run("dave /examplegame spectate nope").contains("[dave] nope is not being played"));
		String info = run("alice /examplegame info", "bob /examplegame info", "carol /examplegame info", "dave /examplegame info");
		assertTrue(info.contains("[alice] You are Playing on default\n[alice] Difficulty: easy"), info);
		assertTrue(info.contains("[alice] Blocks Remaining: 3"), info);
		assertTrue(info.contains("[bob] You are Queued on default\n[bob] Queue Difficulty: hard"), info);
		assertTrue(info.contains("[bob] Queue Size: 1/1"), info);
		assertTrue(info.contains("[carol] You are Spectating on default\n[carol] Player: alice"), info);
		assertTrue(info.contains("[dave] Must be playing, spectating or queued to use that"), info);
	}

	@Test
	void aSolvedCheckFinishesTheGameWithAHighScoreAndAPrize() throws Exception {
		// The score of 0 checked below needs the solve to finish inside one second. checkGame
		// turns the time in minutes into seconds by multiplying by 60 and cutting to an int.
		atTheStartOfASecond();
		run("alice /examplegame play");
		// A fresh board is all air, so check stops at the filled test before it compares the code.
		assertTrue(run("alice /examplegame check").contains("[alice] All blocks must be filled in"));
		// Any full code that is not the solution will do, and 111 and 222 cannot both be the
		// solution.
		String wrong = code("alice").equals("111") ? "222" : "111";
		assertTrue(run("alice /examplegame setcode " + wrong, "alice /examplegame check")
				.contains("[alice] That's not right. Keep Trying."));
		String solved = run("alice /examplegame setcode " + code("alice"), "alice /examplegame check");
		assertTrue(solved.contains("[alice] Congradulations! Correct solution!"), solved);
		assertTrue(solved.contains("[alice] Completed: default on easy in  0:00 minutes"), solved);
		// With the economy on, givePrizes pays the configured 100.0 into alice's empty account.
		assertTrue(solved.contains("[alice] Prize Amount: $100.0\n[INFO] Vault: deposited 100.0 to alice, balance 100.0"), solved);
		assertTrue(solved.contains("[broadcast] alice finished default board on easy in 0:00 minutes"), solved);
		assertTrue(solved.contains("[alice] Game finished"), solved);
		YamlConfiguration scores = YamlConfiguration.loadConfiguration(new File(dir, "plugins/ExampleGame/highscores.yml"));
		// The high score is stored under the difficulty, then the player name.
		assertEquals(0, scores.get("easy.alice"));
	}

	@Test
	void hintShowsTheCodeAndTakesThePrizeAway() {
		run("alice /examplegame play");
		// Hint mode prints the solution after its message.
		assertTrue(run("alice /examplegame hint").contains("[alice] Hint mode on: " + code("alice")));
		assertTrue(run("alice /examplegame hint").contains("[alice] Hint mode is already on"));
		String solved = run("alice /examplegame setcode " + code("alice"), "alice /examplegame check");
		assertTrue(solved.contains("[alice] Hint mode on. No Prizes for you"), solved);
		// With hints on, givePrizes sends the no-prize message and makes no deposit.
		assertFalse(solved.contains("deposited"), solved);
	}

	@Test
	void withoutAnEconomyNoPrizeIsGiven() throws Exception {
		// A new start without an economy replaces the one from board(), so the board has to be
		// saved again.
		start(false);
		run("admin /examplegame setboard", "alice /examplegame play");
		String solved = run("alice /examplegame setcode " + code("alice"), "alice /examplegame check");
		assertTrue(solved.contains("[alice] Congradulations! Correct solution!"), solved);
		assertFalse(solved.contains("Prize"), solved);
	}

	@Test
	void scoresShowTheFiveBestOfADifficultyLowestFirst() throws Exception {
		// Five easy scores fill the listing, medium is empty and hard has one score.
		Files.writeString(new File(dir, "plugins/ExampleGame/highscores.yml").toPath(),
				"easy: {a: 10, b: 20, c: 30, d: 40, e: 50}\nmedium: {}\nhard: {m: 7}\n");
		atTheStartOfASecond();
		run("alice /examplegame play");
		run("alice /examplegame setcode " + code("alice"), "alice /examplegame check");
		// alice's 0 goes to the top and e's 50 drops off, because only the five lowest are shown.
		assertEquals("[bob] === High Scores: easy ===\n[bob] alice: 0s\n[bob] a: 10s\n[bob] b: 20s\n[bob] c: 30s\n"
				+ "[bob] d: 40s\n", run("bob /examplegame scores easy"));
		assertEquals("[bob] === High Scores: easy ===\n[bob] alice: 0s\n[bob] === High Scores: medium ===\n"
				+ "[bob] === High Scores: hard ===\n[bob] m: 7s\n", run("bob /examplegame scores"));
	}

	@Test
	void aMissingDifficultyStartsEmptyAndAListedPlayerKeepsHisBetterScore() throws Exception {
		// alice already holds 3 on easy, and the file has no hard entry.
		Files.writeString(new File(dir, "plugins/ExampleGame/highscores.yml").toPath(), "easy: {a: 10, alice: 3, c: 30, d: 40, e: 50}\n");
		assertEquals("[bob] === High Scores: hard ===\n", run("bob /examplegame scores hard"));
		run("alice /examplegame play default medium");
		assertTrue(run("alice /examplegame setcode " + code("alice"), "alice /examplegame check").contains("[alice] Game finished"));
		assertTrue(run("bob /examplegame scores medium").contains("[bob] alice: "));
		// wait 5 lets the countdown of the medium game end before alice plays again at the default
		// easy difficulty.
		run("wait 5", "alice /examplegame play");
		// Moving the start time back 25 seconds makes this solve take about 25 seconds. That is
		// worse than her 3, so the easy list keeps 3 and still shows a, c, d and e.
		game().set(player("alice"), SETTING.STARTTIME,
				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 25000)));
		run("alice /examplegame setcode " + code("alice"), "alice /examplegame check");
		assertEquals("[bob] === High Scores: easy ===\n[bob] alice: 3s\n[bob] a: 10s\n[bob] c: 30s\n[bob] d: 40s\n"
				+ "[bob] e: 50s\n", run("bob /examplegame scores easy"));
	}

	@Test
	void listShowsEachBoardsAvailability() {
		run("admin move 10 64 0", "admin /examplegame setboard second");
		assertTrue(run("alice /examplegame list").contains("[alice] default (Available) second (Available) "));
		run("alice /examplegame play", "bob /examplegame play");
		// A board that is played and has a queue shows the queue count in place of Available.
		assertTrue(run("alice /examplegame list").contains("[alice] default  (Queued: 1) second (Available) "));
	}

	@Test
	void adminSetsAndDeletesBoardsAndReloads() {
		assertTrue(run("bob /examplegame setboard").contains("[bob] You do not have permissions to use this command"));
		assertTrue(run("admin move 10 64 0", "admin /examplegame setboard second").contains("[admin] Board second created"));
		// setboard lays stone, type id 1, one block below the row: 11 63 0 for a corner at 10 64
		// 0.
		assertEquals(1, console.getServer().getWorld("world").getBlockAt(11, 63, 0).getTypeId());
		run("alice /examplegame play second");
		// A board being played cannot be deleted. An idle board can, and delBoard sets its floor
		// back to air, as the check of 0 63 0 shows.
		assertTrue(run("admin /examplegame delboard second").contains("[admin] Can't delete board while its being played"));
		assertTrue(run("admin /examplegame delboard default").contains("[admin] Board default deleted"));
		assertFalse(game().CONFIG.isBoard("default"));
		assertEquals(0, console.getServer().getWorld("world").getBlockAt(0, 63, 0).getTypeId());
		// reload ends alice's game on second, and second is playable again right after.
		String reload = run("admin /examplegame reload");
		assertTrue(reload.contains("[alice] Game finished"), reload);
		assertTrue(reload.contains("[admin] Settings reloaded and boards reset"), reload);
		assertFalse(game().isJoined(player("alice")));
		assertTrue(run("alice /examplegame play second").contains("[alice] Game started on second"));
	}

	@Test
	void aGameEndsAtTheLobbyOnceOneIsSet() {
		Locale locale = Locale.getDefault();
		// setlobby runs under a German default locale, which can format decimals with a comma. The
		// lobby must still be saved and used, and the default locale is restored afterwards.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertTrue(run("admin move 20 64 20", "admin /examplegame setlobby").contains("[admin] Lobby location saved"));
		} finally {
			Locale.setDefault(locale);
		}
		run("alice /examplegame play", "alice /examplegame quit", "wait 5");
		// Once a lobby is set, the end of the countdown sends alice to the centre of the lobby
		// block instead of to where she stood.
		assertAt(20.5, 64, 20.5, player("alice").getLocation());
	}

	@Test
	void helpAndTheConsole() {
		String help = run("alice /examplegame help");
		assertTrue(help.contains("[alice] ======== ExampleGame - 1.0 ========"), help);
		assertTrue(help.contains("[alice] /examplegame play [board] [difficulty] [opponent] |"), help);
		String bare = run("alice /examplegame");
		assertTrue(bare.startsWith("[alice] ======== ExampleGame - 1.0 ========"), bare);
		assertFalse(bare.contains("/examplegame play"), bare);
		// The console is not a player, so game commands are refused.
		assertEquals("[console] Command can only be used in-game\n", run("console /examplegame list"));
	}

	@Test
	void anAcceptedRequestStartsBothPlayers() {
		// Runs a command as bob first, so he is on the server when alice names him.
		run("bob /examplegame info");
		// Naming an opponent queues alice and sends bob the request.
		String request = run("alice /examplegame play default hard bob");
		assertTrue(request.contains("[alice] Joined the queue for default, position 1/1"), request);
		assertTrue(request.contains("[bob] alice wants to play ExampleGame with you"), request);
		assertTrue(request.contains("[alice] Request sent"), request);
		String accept = run("bob /examplegame accept");
		assertTrue(accept.contains("[alice] bob has accepted your request"), accept);
		assertTrue(accept.contains("[alice] Versing: bob"), accept);
		assertTrue(accept.contains("[bob] Game started on default\n[bob] Difficulty: hard"), accept);
		assertTrue(accept.contains("[alice] Game started on default\n[alice] Difficulty: hard"), accept);
		assertTrue(game().isPlaying(player("alice")) && game().isPlaying(player("bob")));
		// startItems gives the opponent the requester's code and difficulty.
		assertEquals(code("alice"), code("bob"));
		assertTrue(run("bob /examplegame accept").contains("[bob] There is no request to accept"));
	}

	@Test
	void aPlayerInAGameWhoAcceptsARequestKeepsHisGame() {
		run("admin move 10 64 0", "admin /examplegame setboard second", "alice /examplegame play");
		run("bob /examplegame play second easy alice");
		// alice is already playing default, so her accept is refused; she stays on default and bob
		// stays queued.
		assertTrue(run("alice /examplegame accept").contains("[alice] You are already playing"));
		assertEquals("default", game().getSetting(player("alice"), SETTING.BOARD));
		assertTrue(game().isPlayerQueued(player("bob")));
	}

	@Test
	void aPlayerWhoNamesHimselfIsQueuedAloneAndStartsWhenTheBoardFrees() {
		run("alice /examplegame play");
		// Naming himself is refused as a request, but he is still queued for the board.
		assertTrue(run("bob /examplegame play default easy bob")
				.contains("[bob] You can't play with yourself\n[bob] Joined the queue for default, position 1/1"));
		run("alice /examplegame quit");
		assertTrue(run("wait 5").contains("[bob] Game started on default"));
		// Naming himself on a free board and then leaving the server must log no SEVERE error.
		assertFalse(run("carol /examplegame play default easy carol", "carol quit").contains("SEVERE"));
	}

	@Test
	void aRejectedRequestTellsBothAndTheQueuedPlayerMayRequestAnother() {
		run("bob /examplegame info", "carol /examplegame info", "alice /examplegame play default easy bob");
		String reject = run("bob /examplegame reject");
		assertTrue(reject.contains("[alice] bob rejected your request\n[bob] You rejected your request"), reject);
		String request = run("alice /examplegame request carol");
		assertTrue(request.contains("[carol] alice wants to play ExampleGame with you"), request);
		run("carol /examplegame accept");
		assertTrue(game().isPlaying(player("alice")) && game().isPlaying(player("carol")));
		// dave is in no game and no queue, so he cannot send a request.
		assertTrue(run("dave /examplegame request carol").contains("[dave] Must be playing, spectating or queued to use that"));
	}

	@Test
	void aPlayerInAGameCannotDropClickBreakOrPlaceAndNobodyTouchesTheBoard() {
		run("alice /examplegame play", "alice give", "bob give");
		String playing = run("alice drop", "alice click", "alice break 50 64 50", "alice place 50 64 50");
		// All four actions by a player in a game are cancelled. Splitting on cancelled gives one
		// part more than the count, so 4 cancellations make 5 parts.
		assertEquals(4, playing.split("cancelled").length - 1, playing);
		assertEquals("", run("bob drop", "bob click", "bob place 50 64 50", "bob break 50 64 50"));
		// 0 63 0 is the board's stone floor and 1 64 0 a square of its row; setProtection covers
		// both, even against bob, who is not playing.
		String board = run("bob break 0 63 0", "bob place 1 64 0");
		assertEquals("[event] BlockBreakEvent cancelled\n[event] BlockPlaceEvent cancelled\n", board);
		assertEquals(1, console.getServer().getWorld("world").getBlockAt(0, 63, 0).getTypeId());
	}

	@Test
	void playersAndSpectatorsLeavingTheBoardArePutBackAbove() {
		run("alice /examplegame play", "carol /examplegame spectate");
		run("alice move 60 64 60", "carol move 70 64 70");
		// The second move is the one answered with a message, and both players end up back above
		// the board.
		String back = run("alice move 61 64 60", "carol move 71 64 70");
		assertTrue(back.contains("[alice] Can't leave board while playing"), back);
		assertTrue(back.contains("[carol] Can't leave board while spectating"), back);
		assertAt(1.5, 65, 0.5, player("alice").getLocation());
		assertAt(1.5, 65, 0.5, player("carol").getLocation());
		run("bob move 60 64 60", "bob move 61 64 60");
		// bob is in no game, so he moves freely; move coordinates are used as given, without
		// centring.
		assertAt(61, 64, 60, player("bob").getLocation());
	}

	@Test
	void leavingTheServerEndsThatPlayersGame() {
		Player alice = player("alice");
		Player bob = player("bob");
		run("alice give", "alice /examplegame play", "bob /examplegame play", "bob quit");
		// bob leaving the server takes him out of the queue for default.
		assertFalse(game().getBoardQueue().get("default").contains(bob));
		run("alice quit");
		assertFalse(game().isJoined(alice));
		assertFalse(game().isBoardUsed("default"));
		// alice leaving ends her game as a quit does: she gets her items back and her place from
		// before play, and the board becomes free.
		assertNotNull(alice.getInventory().getItem(0));
		assertAt(0.5, 64, 0.5, alice.getLocation());
	}
}
