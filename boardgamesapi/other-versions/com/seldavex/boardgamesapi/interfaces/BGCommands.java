/*
 * Declares the command executor contract for board games: Bukkit calls onCommand with the raw
 * command, runCmd acts for a player on a BoardGameCommands.CommandArg, and joinChecks returns
 * whether joining may proceed.
 */
package com.seldavex.boardgamesapi.interfaces;

import com.seldavex.boardgamesapi.BoardGameCommands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public interface BGCommands extends CommandExecutor{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
	public void runCmd(Player p, BoardGameCommands.CommandArg arg, String[] args);
	public boolean joinChecks(Player p,String board,String diff);
}
