package com.seldavex.examplegame;

import com.seldavex.boardgamesapi.BoardGameGame;
import com.seldavex.boardgamesapi.controller.BoardGamesAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** BoardGamesAPI and ExampleGame on the stand-in server, driven by console lines. */
abstract class StandInServer {
	/**
	 * Each test gets a new server folder, so boards, configs and high scores never carry over.
	 */
	@TempDir
	File dir;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Console console;

	/** Starts the server with both plugins, the Vault economy if asked, and an operator "admin". */
	void start(boolean vault) throws URISyntaxException {
		// The folder or jar holding BoardGamesAPI's classes is loaded as a plugin, next to this
		// module's compiled ExampleGame.
		File api = new File(BoardGamesAPI.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		console = new Console(dir, new PrintStream(out, true, StandardCharsets.UTF_8), vault,
				List.of(api, new File("target/classes")));
		// Only admin is operator; every other player is refused admin commands.
		console.run("op admin");
	}

	/** Runs the lines and gives what they printed. */
	String run(String... lines) {
		// Cleared first, so each call returns only what its own lines printed.
		out.reset();
		for (String line : lines) {
			console.run(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Waits for the next second: start times are kept to the second, so a game begun then lasts 0 s for a second. */
	static void atTheStartOfASecond() throws InterruptedException {
		// At 12345678 ms this sleeps 322 ms; exactly on a second it sleeps a full 1000.
		Thread.sleep(1000 - System.currentTimeMillis() % 1000);
	}

	ExampleGame game() {
		return (ExampleGame) console.getServer().getPluginManager().getPlugin("ExampleGame");
	}

	Player player(String name) {
		return console.getServer().join(name);
	}

	String code(String name) {
		return game().getSetting(player(name), BoardGameGame.SETTING.SOLUTION);
	}
}
