/*
 * Contract for a board game's command executor: besides onCommand it needs deprecated join checks
 * for a player, board and difficulty, and a runCmd taking a player and a
 * BoardGameCommands.CommandArg.
 */
package com.seldavex.boardgamesapi.interfaces;

import com.seldavex.boardgamesapi.BoardGameCommands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public interface BGCommands extends CommandExecutor {
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
	@SuppressWarnings("deprecation")
	@Deprecated
	public boolean joinChecks(Player player, String board, String diff);
	public void runCmd(Player sender, BoardGameCommands.CommandArg c, String[] args);

}
