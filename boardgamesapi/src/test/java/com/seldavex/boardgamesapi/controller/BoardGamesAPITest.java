/*
 * Starts BoardGamesAPI from target/classes inside a fresh temporary folder, then checks the files
 * that enabling leaves under plugins/BoardGamesAPI and the text it prints. Each call to start
 * builds a new Console on the same dir, so a second call acts as a server restart and sees any
 * files the test wrote in between. All output goes into one UTF-8 buffer, out, which the tests
 * search.
 */
package com.seldavex.boardgamesapi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/** BoardGamesAPI enabled by the stand-in server from its classes folder, as a server loads it. */
class BoardGamesAPITest {
	@TempDir
	File dir;
	/**
	 * Shared by every Console a test starts, so it holds the output of all of them until reset is
	 * called.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	Console start(boolean vault) {
		// vault tells the Console whether to offer an economy. The auto-flushing PrintStream sends
		// each printed line straight into out.
		return new Console(dir, new PrintStream(out, true, StandardCharsets.UTF_8), vault, List.of(new File("target/classes")));
	}

	File data(String path) {
		return new File(dir, "plugins/BoardGamesAPI/" + path);
	}

	@Test
	void enablingSavesLanguageFilesAndConfigAndTurnsPrizesOffWithoutAnEconomy() {
		start(false);
		for (String lang : new String[] { "EN", "HU", "CN" }) {
			assertTrue(data("lang/" + lang + ".lang").isFile(), lang);
		}
		YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
		assertEquals("EN", config.getString("Config.Language"));
		assertFalse(config.getBoolean("Config.Vault"));
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("No Vault dependency found, prizes disabled!"));
	}

	@Test
	void anEconomyKeepsPrizesOn() {
		start(true);
		assertTrue(YamlConfiguration.loadConfiguration(data("config.yml")).getBoolean("Config.Vault"));
	}

	@Test
	void restartKeepsTheConfigAndRewritesLanguageFilesOnlyWhenOneIsMissing() throws IOException {
		start(true);
		// The config and EN.lang are overwritten between starts, to show that the next enable
		// keeps edited files instead of restoring them.
		Files.writeString(data("config.yml").toPath(), "Config:\n  Language: HU\n  Vault: true\n");
		Files.writeString(data("lang/EN.lang").toPath(), "edited");
		start(true);
		assertEquals("HU", YamlConfiguration.loadConfiguration(data("config.yml")).getString("Config.Language"));
		assertEquals("edited", Files.readString(data("lang/EN.lang").toPath()));
		// Deleting one language file makes the third start write the files again, and EN.lang
		// returns to its default text, which begins with FINISHED_HINT_ON.
		data("lang/CN.lang").delete();
		start(true);
		assertTrue(data("lang/CN.lang").isFile());
		assertTrue(Files.readString(data("lang/EN.lang").toPath()).startsWith("FINISHED_HINT_ON: "));
	}

	@Test
	void anOperatorSeesTheHelpTitle() {
		Console console = start(false);
		console.run("op alice");
		// Drops the enable and op output, so help holds only the lines from the command.
		out.reset();
		console.run("alice /boardgamesapi");
		String help = out.toString(StandardCharsets.UTF_8);
		assertTrue(help.contains("[alice] ======== BoardGamesAPI - 1.0 ========"), help);
		assertTrue(help.contains("[alice] = The framework that board game plugins build on by seldavex ="), help);
		assertTrue(help.contains("[alice] /boardgamesapi help - shows list of commands"), help);
	}
}
