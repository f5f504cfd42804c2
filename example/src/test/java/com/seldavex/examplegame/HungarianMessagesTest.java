/*
 * Checks that with Language set to HU in the BoardGamesAPI config, the example game's replies are
 * the Hungarian texts. The config is written before start(true) so that it is already there when
 * the plugins are enabled. The commands then run as console lines, and the assertions search their
 * printed output.
 */
package com.seldavex.examplegame;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Lang keeps a translation once read, so this runs in a JVM of its own (a test class each). */
class HungarianMessagesTest extends StandInServer {

	@Test
	void messagesComeFromHuLangWhenTheLanguageIsHu() throws Exception {
		File config = new File(dir, "plugins/BoardGamesAPI/config.yml");
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "Config:\n  Language: HU\n  Vault: true\n");
		start(true);
		File hu = new File(dir, "plugins/BoardGamesAPI/lang/HU.lang");
		// HU.lang has to exist by this point, written during start(true), or readString throws. It
		// is rewritten with a leading newline.
		Files.writeString(hu.toPath(), "\n" + Files.readString(hu.toPath()));
		String played = run("admin /examplegame setboard", "alice /examplegame play", "bob /examplegame play");
		assertTrue(played.contains("[admin] default tábla létrehozva"), played);
		assertTrue(played.contains("[alice] A játék elkezdődött itt: default"), played);
		assertTrue(played.contains("[bob] Beálltál a sorba ennél: default, helyezés 1/1"), played);
		String ending = run("alice /examplegame quit", "alice /examplegame info");
		assertTrue(ending.endsWith("[alice] Várj néhány másodpercet, és próbáld újra\n"), ending);
	}
}
