package com.seldavex.examplegame;

import com.seldavex.boardgamesapi.BoardGame;
import com.seldavex.boardgamesapi.BoardGameCommands;
import com.seldavex.boardgamesapi.BoardGameGame;
import com.seldavex.boardgamesapi.interfaces.Lang;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /examplegame: the API runs every subcommand but setcode, which puts a guess into the row.
 */
public class ExampleCommands extends BoardGameCommands {

	public ExampleCommands(BoardGame plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return onCommand(plugin, sender, cmd, label, args);
	}

	/**
	 * setcode <code>: one digit from 1 to COLOURS for each block of the row, e.g. "setcode 213".
	 */
	@Override
	public void runCmd(Player player, CommandArg c, String[] args) {
		// The player is checked before the argument, so someone not playing gets MUST_BE_PLAYING
		// even for a malformed code.
		if (!plugin.isPlaying(player)) {
			player.sendMessage(Lang.MUST_BE_PLAYING.get());
			return;
		}
		// With COLOURS 3 and SIZE 3 the pattern is "[1-3]{3}", and matches requires the whole
		// argument to fit it. The character range works only while COLOURS stays at 9 or below.
		if (args.length < 2 || !args[1].matches("[1-" + ExampleBoard.COLOURS + "]{" + ExampleBoard.SIZE + "}")) {
			player.sendMessage(Lang.NO_GUESS_BLOCKS.get());
			return;
		}
		// Each character's code minus '0' gives its digit, so "213" becomes {2, 1, 3}.
		int[] code = args[1].chars().map(digit -> digit - '0').toArray();
		plugin.GAMEBOARD.useBoard(plugin.getSetting(player, BoardGameGame.SETTING.BOARD), code);
		player.sendMessage(Lang.SET_CODE_SUCCESS.get());
	}
}
