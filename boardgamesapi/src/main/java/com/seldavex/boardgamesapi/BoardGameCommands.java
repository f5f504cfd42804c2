/*
 * Routes a player's subcommand: onCommand stores the plugin, validates the sender and arguments
 * through isCommandCorrect, matches the first argument against CommandArg and hands the match to
 * runCommand. runCommand checks the player or admin permission where one is needed and calls the
 * game, config or board objects on the plugin. Every other method here reads the plugin field set
 * by onCommand, so that call must come first.
 */
package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.BGCommands;
import com.seldavex.boardgamesapi.interfaces.Lang;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class BoardGameCommands implements CommandExecutor, BGCommands {

	public BoardGame plugin;

	public enum CommandArg {
		PLAY, RELOAD, SETBOARD, DELBOARD, LIST, CHECK, INFO, HINT, QUIT, HELP, SPECTATE, SCORES, SETLOBBY, REQUEST, ACCEPT, REJECT, SETCODE;
	}

	public boolean onCommand(BoardGame plugin, CommandSender sender, Command cmd, String label, String[] args) {
		this.plugin = plugin;
		if (!isCommandCorrect(sender, cmd, args)) {
			return true;
		}
		Player player = (Player) sender;
		// The comparison is case-insensitive, so "play" matches PLAY. An unknown first argument
		// matches nothing and still returns true. HELP shows help and returns false without
		// reaching runCommand.
		for (CommandArg c : CommandArg.values()) {
			if (args[0].toUpperCase().equals(c.toString().toUpperCase())) {
				if (c == CommandArg.HELP) {
					plugin.CONFIG.help(player, cmd);
					return false;
				}
				runCommand(player, c, args);
			}
		}
		return true;
	}

	/**
	 * The first failing check sends its message and returns false: already playing, queued or
	 * spectating; the board's END_TIMER entry is anything but -1; the inventory is not empty while
	 * NoInvToJoin is on (a missing value counts as on); the difficulty is unknown while
	 * DEFAULT_DIFFICULTY is listed; the board name is unknown.
	 */
	@Override
	@Deprecated
	public boolean joinChecks(Player player, String board, String dif) {
		if (plugin.isPlaying(player)) {
			player.sendMessage(Lang.ALREADY_PLAYING.get());
			return false;
		} else if (plugin.isPlayerQueued(player)) {
			player.sendMessage(Lang.ALREADY_QUEUED.get());
			return false;
		} else if (plugin.isSpectating(player)) {
			player.sendMessage(Lang.ALREADY_SPECTATING.get());
			return false;
		} else if (plugin.END_TIMER.containsKey(board) && plugin.END_TIMER.get(board) != -1) {
			player.sendMessage(Lang.WAIT.get());
			return false;
		} else if (plugin.CONFIG.getConfigBool(BoardGameConfig.ConfigSetting.INVENTORY_JOIN) && !plugin.isInventoryEmpty(player)) {
			player.sendMessage(Lang.EMPTY_INVENTORY.get());
			return false;
		} else if (plugin.CONFIG.SETTING.contains(BoardGameConfig.ConfigSetting.DEFAULT_DIFFICULTY) && !plugin.isDifficulty(dif)) {
			player.sendMessage(Lang.NOT_DIFFICULTY.get());
			return false;
		} else if (!plugin.CONFIG.isBoard(board)) {
			player.sendMessage(String.format(Lang.NOT_BOARD.get(), board));
			return false;
		}
		return true;
	}

	/**
	 * Permission nodes come from the plugin's declared name, e.g. Game.player and Game.admin.
	 * ACCEPT and PLAY need the player node, and DELBOARD, RELOAD, SETBOARD and SETLOBBY need the
	 * admin node. Other cases are not checked here.
	 */
	public void runCommand(Player player, CommandArg commandArg, String[] args) {
		String noPermission = Lang.NO_PERMISSION.get();
		String pPerm = plugin.CONFIG.getPluginName() + ".player";
		String aPerm = plugin.CONFIG.getPluginName() + ".admin";
		switch (commandArg) {
		case ACCEPT:
			if (player.hasPermission(pPerm)) {
				plugin.GAME.acceptRequest(player);
			} else {
				player.sendMessage(noPermission);
			}
			break;
		case CHECK:
			plugin.GAME.checkGame(player);
			break;
		case DELBOARD:
			if (player.hasPermission(aPerm)) {
				plugin.CONFIG.delBoard(player, args);
			} else {
				player.sendMessage(noPermission);
			}
			break;
		case HINT:
			plugin.GAME.gameHintMode(player);
			break;
		case INFO:
			plugin.GAME.showInfo(player);
			break;
		case LIST:
			player.sendMessage(plugin.getBoardList());
			break;
		case PLAY:
			if (player.hasPermission(pPerm)) {
				plugin.GAME.joinGame(player, args);
			} else {
				player.sendMessage(noPermission);
			}
			break;
		case QUIT:
			plugin.GAME.stopGame(player);
			break;
		case RELOAD:
			if (player.hasPermission(aPerm)) {
				plugin.reload();
				player.sendMessage(Lang.RESET.get());
			} else {
				player.sendMessage(noPermission);
			}
			break;
		case REJECT:
			plugin.rejectRequest(player);
			break;
		case REQUEST:
			plugin.GAME.sendRequest(player, args);
			break;
		case SCORES:
			plugin.GAME.showScores(player, args);
			break;
		case SETBOARD:
			if (player.hasPermission(aPerm)) {
				plugin.setBoard(player, args);
			} else {
				player.sendMessage(noPermission);
			}
			break;
		case SETLOBBY:
			if (player.hasPermission(aPerm)) {
				plugin.CONFIG.setLobby(player);
			} else {
				player.sendMessage(noPermission);
			}
			break;
		case SPECTATE:
			plugin.GAME.addSpectator(player, args);
			break;
		// Reached from onCommand only by SETCODE, since HELP returns before runCommand.
		default:
			// Remaining arguments are handled by the game-specific commands
			plugin.COMMANDS.runCmd(player, commandArg, args);
			break;
		}
	}

	/**
	 * Stops at the first failed condition. A command with another name is ignored silently, and a
	 * non-player sender is told to join the game. A player whose board has any END_TIMER entry is
	 * told to wait. An empty argument list shows help. Passing all checks ensures a Player sender
	 * and an args[0].
	 */
	public boolean isCommandCorrect(CommandSender sender, Command cmd, String[] args) {
		if (!cmd.getName().equalsIgnoreCase(plugin.getName())) {
			return false;
		}
		if (!(sender instanceof Player)) {
			sender.sendMessage(Lang.NOT_IN_GAME.get());
			return false;
		}
		if (sender instanceof Player && plugin.isPlaying((Player) sender)) {
			Player player = (Player) sender;
			String board = plugin.getSetting(player, BoardGameGame.SETTING.BOARD);
			if (plugin.END_TIMER.containsKey(board)) {
				player.sendMessage(Lang.WAIT.get());
				return false;
			}
		}
		if (args.length < 1) {
			plugin.CONFIG.help((Player) sender, cmd);
			return false;
		}
		return true;
	}

}
