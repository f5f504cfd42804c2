package com.seldavex.examplegame;

import com.seldavex.boardgamesapi.BoardGame;
import com.seldavex.boardgamesapi.BoardGameConfig;
import com.seldavex.boardgamesapi.BoardGameConfig.ConfigSetting;
import com.seldavex.boardgamesapi.BoardGameListener;
import com.seldavex.boardgamesapi.BoardGameTimers;

import java.util.Arrays;

import org.bukkit.event.HandlerList;

/**
 * A short board game on BoardGamesAPI: find the code of a row of blocks. It hands the API its
 * settings, rules, board and commands.
 */
public class ExampleGame extends BoardGame {

	private BoardGameTimers.MainTimer timer;

	@Override
	public void onEnable() {
		// CONFIG needs its plugin and its setting list before startPlugin is called.
		CONFIG = new BoardGameConfig();
		CONFIG.plugin = this;
		CONFIG.SETTING.addAll(Arrays.asList(ConfigSetting.DEFAULT_BOARD, ConfigSetting.DEFAULT_DIFFICULTY,
				ConfigSetting.END_TIMER, ConfigSetting.INVENTORY_JOIN, ConfigSetting.ANNOUNCE, ConfigSetting.TELEPORT,
				ConfigSetting.ECONOMY));
		CONFIG.startPlugin();
		GAME = new ExampleRules(this);
		GAMEBOARD = new ExampleBoard(this);
		COMMANDS = new ExampleCommands(this);
		// Runs after CONFIG and GAMEBOARD exist, because it reads the saved boards.
		GAMEBOARD.setProtection();

		BoardGameListener listener = new BoardGameListener();
		listener.plugin = this;
		getServer().getPluginManager().registerEvents(listener, this);
		getCommand("examplegame").setExecutor(COMMANDS);
		// Counts down each board's game timer once a second.
		timer = new BoardGameTimers.MainTimer(this);
		// 20 ticks make one second: the first tick comes after one second and then one every
		// second.
		timer.runTaskTimer(this, 20, 20);
	}

	/**
	 * Ends every game; reload enables the game again on the same plugin, so its listener and game
	 * timer go too.
	 */
	@Override
	public void onDisable() {
		// Games end first, while the timer and the listeners are still registered.
		GAME.stopAllGames();
		timer.cancel();
		HandlerList.unregisterAll(this);
	}
}
