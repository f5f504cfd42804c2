package com.seldavex.boardgamesapi;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command contract; because it extends CommandExecutor, an implementation can be registered
 * directly as the executor of a Bukkit command.
 */
public interface BGCommands extends CommandExecutor {

    /**
     * Executes the given command, returning its success
     */
    boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

    /**
     * Runs a single command argument
     */
    void runCmd(BoardGameCommands.CommandArg commandArg, String[] args);

    /**
     * Perform checks before joining game, also prepares variables for joining game
     */
    boolean joinChecks(Player p, String s, Object perm);

}
