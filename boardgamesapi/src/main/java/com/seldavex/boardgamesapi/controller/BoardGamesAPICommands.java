/*
 * Runs the /boardgamesapi command. onCommand rejects other commands, senders without op or the
 * admin permission, and empty arguments, which get help instead. It then matches args[0] against
 * CommandArg and hands every word but HELP to runCmd. Subcommands act on pluginList, the loaded
 * plugins whose plugin.yml hard-depends on BoardGamesAPI; reload and board listing skip those not
 * extending BoardGame.
 */
package com.seldavex.boardgamesapi.controller;

import com.seldavex.boardgamesapi.BoardGame;
import com.seldavex.boardgamesapi.interfaces.Lang;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class BoardGamesAPICommands implements CommandExecutor {
	
	public BoardGamesAPI plugin;
	
	public enum CommandArg {
		HELP,RELOAD,ENABLE,DISABLE,LIST
	}
	
	public BoardGamesAPICommands(BoardGamesAPI boardGamesAPI) {
	        plugin = boardGamesAPI;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// [0] = command
		if (!isCommandCorrect(sender, cmd, args)) { return true; }
		
		for (CommandArg c : CommandArg.values()) {
		// The word is upper-cased first, so reload or Reload both hit RELOAD; an unknown word
		// matches nothing and the sender gets no reply.
		if(args[0].toUpperCase().equals(c.toString())) {
			if (c.toString() == "HELP") {
				showHelp(sender,cmd,args);
			}
			else {
				runCmd(sender,c,args);
			}
		  }	
		}
		return true;
	}
	
	
	private boolean isCommandCorrect(CommandSender sender, Command cmd, String[] args) {
		if (!cmd.getName().equalsIgnoreCase(plugin.getName().toLowerCase())) { return false; }
		// Ops pass without the node; others need the plugin name from CONFIG followed by .admin.
		if (!sender.isOp() && !sender.hasPermission(plugin.CONFIG.getPluginName() + ".admin")) { sender.sendMessage(Lang.NO_PERMISSION.get()); return false; }
		
		// Help is shown here, but false still stops onCommand before it reads args[0].
		if (args.length < 1) {
			showHelp(sender,cmd,args);
			return false;
		}	
		return true;
	}
	
	
	private void showHelp(CommandSender player, Command cmd, String[] args) {
		PluginDescriptionFile pdf = plugin.getDescription();
		// The title format gets name, version, description, first listed author, and the command
		// name joined to its alias list.
		player.sendMessage(String.format(Lang.PLUGIN_TITLE.get(), pdf.getName(),pdf.getVersion(),pdf.getDescription(),pdf.getAuthors().get(0),cmd.getName()+","+cmd.getAliases()));
		if (args.length < 1) {
			player.sendMessage("/" + cmd.getName() + " help - shows list of commands");
		}
		else if (args.length >= 1) {
			player.sendMessage(cmd.getUsage().replace("<command>",cmd.getName()));
		}
	}
	
	private void runCmd(CommandSender sender, CommandArg c, String[] args) {
		switch(c) {
		case RELOAD:
			if (args.length > 1) {
				reloadPlugin(sender,args);
			}
			else {
				reloadAllPlugins(sender,args);
			}
			break;
		case LIST:
			if (args.length > 1) {
				listBoards(sender,args);
			}
			else {
				listBoardGames(sender);
			}
			break;
		case DISABLE:
		case ENABLE:
			// The server's plugin manager enables or disables the named board game.
			Plugin game = args.length > 1 ? findPlugin(args[1]) : null;
			if (game == null) {
				sender.sendMessage(Lang.NOT_PLUGIN.get());
			} else if (c == CommandArg.ENABLE) {
				Bukkit.getPluginManager().enablePlugin(game);
			} else {
				Bukkit.getPluginManager().disablePlugin(game);
			}
			break;
		case HELP:
			break;
		}
	}

	private void reloadAllPlugins(CommandSender sender, String[] args) {
		for (Plugin p : pluginList()) {
			if (p instanceof BoardGame) {
				((BoardGame) p).reload();
			}
		}
		sender.sendMessage(Lang.RESET_ALL.get());
	}

	private void reloadPlugin(CommandSender sender, String[] args) {
		Plugin p = findPlugin(args[1]);
		// An unknown name gives null, which also fails instanceof, so unknown and non-BoardGame
		// names both get NOT_PLUGIN.
		if (!(p instanceof BoardGame)) {
			sender.sendMessage(Lang.NOT_PLUGIN.get());
			return;
		}
		((BoardGame) p).reload();
		sender.sendMessage(Lang.RESET.get());
	}

	/**
	 * The board game of that name, whatever its case, or null.
	 */
	private Plugin findPlugin(String name) {
		for (Plugin p : pluginList()) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	private void listBoards(CommandSender sender, String[] args) {
		boolean correct = false;
		for (Plugin p : pluginList()) {
			// A dependent plugin that does not extend BoardGame has no boards to list.
			if (p instanceof BoardGame && p.getName().toLowerCase().equals(args[1].toLowerCase())) {
				sender.sendMessage(((BoardGame) p).getBoardList());
				correct = true;
			}
		}
		// "all" sends the board list of every BoardGame dependent and counts as a valid name even
		// when there are none.
		if (args[1].toLowerCase().equals("all")) {
			for (Plugin p : pluginList()) {
				if (p instanceof BoardGame) {
					sender.sendMessage(((BoardGame) p).getBoardList());
				}
			}
			correct = true;
		}
		if (!correct) {
			sender.sendMessage(Lang.NOT_PLUGIN.get());
		}
	}
	
	private void listBoardGames(CommandSender sender) {
		String plugins = "";
		for (Plugin p : pluginList()) {
			// Includes dependents that do not extend BoardGame and leaves a trailing space; with
			// none, the sender gets an empty line.
			plugins += p.getName() + " ";
		}
		sender.sendMessage(Lang.TITLE_GAMES.get());
		sender.sendMessage(plugins);
	}
	private List<Plugin> pluginList() {
		List<Plugin> pluginList = new ArrayList<Plugin>();
		for (Plugin p : Bukkit.getPluginManager().getPlugins()) {
			// Only hard dependencies with this exact spelling count; a plugin naming BoardGamesAPI
			// only in softdepend is left out. The list is rebuilt on each call.
			List<String> dep = p.getDescription().getDepend();
			if (dep != null) {
				if (dep.contains("BoardGamesAPI")) {
					pluginList.add(p);
				}
			}
		}
		return pluginList;
	}
}
