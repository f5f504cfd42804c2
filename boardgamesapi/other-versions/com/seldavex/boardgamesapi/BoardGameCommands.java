/*
 * Dispatches the plugin's in-game subcommands. The plugin-aware onCommand overload first validates
 * the sender and arguments. It then matches the first argument against the CommandArg names,
 * ignoring case, and passes the match to runCommand, which checks permission nodes and calls into
 * the plugin's config, game and board objects. onCommand stores the plugin reference that the
 * other methods read, so it has to run before runCommand or joinChecks is used. joinChecks groups
 * the conditions a player must meet before joining a board.
 */
package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.BGCommands;
import com.seldavex.boardgamesapi.interfaces.Lang;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BoardGameCommands implements CommandExecutor, BGCommands {
    
    /**
     * Set on each call of the five-argument onCommand; runCommand and joinChecks dereference it,
     * so calling them before any onCommand call fails with a NullPointerException.
     */
    public BoardGame plugin;
    
    /**
     * Constant names are compared with the upper-cased first argument, so "play" selects PLAY;
     * renaming a constant renames its subcommand.
     */
    public enum CommandArg {
        
        PLAY, RELOAD, SETBOARD, DELBOARD, LIST, CHECK, INFO, HINT, QUIT, HELP, SPECTATE, SCORES, SETLOBBY, REQUEST, ACCEPT, REJECT, SETCODE
        
    }

    public boolean onCommand(BoardGame plugin, CommandSender sender, Command cmd, String label, String[] args) {

        // Assigned before isCommandCorrect because that check reads plugin.CONFIG.
        this.plugin = plugin;
       
        // Returning true after a failed check stops Bukkit from printing the usage text;
        // isCommandCorrect has already replied where it sends a message.
        if (!isCommandCorrect(sender, cmd, args)) return true;
        
        // The cast cannot fail here because isCommandCorrect rejects senders that are not players.
        Player player = (Player) sender;

        for (CommandArg c : CommandArg.values()) {
            
            // Enum names are unique, so at most one constant matches; an unknown argument matches
            // none, and the method returns true without any reply.
            if (!args[0].toUpperCase().equals(c.toString())) continue;
            
            switch (c) {
                // HELP is answered here and never reaches runCommand, so from this path the
                // default branch there only receives SETCODE.
                case HELP:
                    plugin.CONFIG.help(player, cmd); 
                    return false;
            }
            
            runCommand(player, c, args);
            
        }
        return true;
    }
    
    
    /**
     * Runs the checks in a fixed order and stops at the first failure, sending that message and
     * returning false; a player who is already playing gets ALREADY_PLAYING even when the board
     * name is also wrong, since the board check comes last.
     */
    @Override
    @Deprecated
    public boolean joinChecks (Player player, String boardName, String diff) {
        if (plugin.isPlaying(player)) {
            player.sendMessage(Lang.ALREADY_PLAYING.get());
            return false;
        }
        if (plugin.isPlayerQueued(player)) {
            player.sendMessage(Lang.ALREADY_QUEUED.get());
            return false;
        }
        if (plugin.isSpectating(player)) {
            player.sendMessage(Lang.ALREADY_SPECTATING.get());
            return false;
        }
        // An END_TIMER entry other than -1 for this board blocks the join; a missing entry or -1
        // passes.
        if (plugin.END_TIMER.containsKey(boardName) && plugin.END_TIMER.get(boardName) != -1) {
            player.sendMessage(Lang.WAIT.get());
            return false;
        }
        // getConfigBool returns true when NoInvToJoin is missing or not a boolean, so in that case
        // an empty inventory is required.
        if (plugin.CONFIG.getConfigBool(BoardGameConfig.ConfigSetting.INVENTORY_JOIN) && !plugin.isInventoryEmpty(player)) {
            player.sendMessage(Lang.EMPTY_INVENTORY.get());
            return false;
        }
        // The difficulty is validated only when DEFAULT_DIFFICULTY is among the plugin's listed
        // settings.
        if (plugin.CONFIG.SETTING.contains(BoardGameConfig.ConfigSetting.DEFAULT_DIFFICULTY) && !plugin.isDifficulty(diff)) {
            player.sendMessage(Lang.NOT_DIFFICULTY.get());
            return false;
        }
        if (!plugin.CONFIG.isBoard(boardName)) {
            player.sendMessage(String.format(Lang.NOT_BOARD.get(), boardName));
            return false;
        }
        return true;
    }
    
    
    
    /**
     * Permission nodes are built from the plugin name: PLAY and ACCEPT need "<name>.player",
     * RELOAD, SETBOARD, DELBOARD and SETLOBBY need "<name>.admin", and the other commands run with
     * no permission check here. Each trailing break runs after both branches of its if/else.
     */
    public void runCommand(Player player, CommandArg c, String[] args) {
        
        String noperm = Lang.NO_PERMISSION.get();
        
        switch (c) {
            case PLAY:
                if (player.hasPermission(plugin.CONFIG.getPluginName() + ".player"))
                    plugin.GAME.joinGame(player, args); 
                else player.sendMessage(noperm); break;
            case RELOAD:
                if (player.hasPermission(plugin.CONFIG.getPluginName() + ".admin")) {
                    plugin.reload();
                    player.sendMessage(Lang.RESET.get());
                } else player.sendMessage(noperm); break;
            case SETBOARD:
                if (player.hasPermission(plugin.CONFIG.getPluginName() + ".admin"))
                    plugin.setBoard(player, args);
                else player.sendMessage(noperm); break;
            case DELBOARD:
                if (player.hasPermission(plugin.CONFIG.getPluginName() + ".admin"))
                    plugin.CONFIG.delBoard(player, args);
                else player.sendMessage(noperm); break;
            case SETLOBBY:
                if (player.hasPermission(plugin.CONFIG.getPluginName() + ".admin")) 
                    plugin.CONFIG.setLobby(player);
                else player.sendMessage(noperm); break;
            case REQUEST:
                plugin.GAME.sendRequest(player, args); break;
            case ACCEPT:
                if (player.hasPermission(plugin.CONFIG.getPluginName() + ".player")) 
                    plugin.GAME.acceptRequest(player);
                else player.sendMessage(noperm); break;
            case REJECT:
                plugin.rejectRequest(player); break;
            case LIST:
                player.sendMessage(plugin.getBoardList()); break;
            case SCORES:
                plugin.GAME.showScores(player, args); break;
            case CHECK:
                plugin.GAME.checkGame(player); break;
            case INFO:
                plugin.GAME.showInfo(player); break;
            case HINT:
                plugin.GAME.gameHintMode(player); break;
            case QUIT:
                plugin.GAME.stopGame(player); break;
            case SPECTATE:
                plugin.GAME.addSpectator(player, args); break;
            // Constants without a case of their own go to plugin.COMMANDS, the plugin's own
            // BGCommands handler.
            default: 
                plugin.COMMANDS.runCmd(player, c, args);
                break;
        }
    }
    

    /**
     * Returns false, with no reply, when the command name differs from the plugin name (case
     * ignored). Senders that are not players get NOT_IN_GAME. An empty argument list gets the help
     * text instead.
     */
    public boolean isCommandCorrect(CommandSender sender, Command cmd, String[] args) {
        if (!cmd.getName().equalsIgnoreCase(plugin.CONFIG.getPluginName().toLowerCase()))
            return false;
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.NOT_IN_GAME.get());
            return false;
        }
        if (args.length < 1) {
            plugin.CONFIG.help((Player) sender, cmd);
            return false;
        }
        return true;
    }
 
    /**
     * Left empty; unmatched constants are routed through plugin.COMMANDS rather than this
     * instance.
     */
    @Override
    public void runCmd(Player player, CommandArg cmd, String[] args) {
        
    }
    
    /**
     * Bukkit's four-argument entry point does no work here and returns false; dispatch happens
     * through the overload that receives the plugin.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return false;
    }

}
