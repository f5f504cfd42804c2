package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.Lang;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class BoardGameListener implements Listener
{
    public BoardGame plugin;

    @EventHandler
    public void onDropItem(PlayerDropItemEvent event)
    {
    	
    	//null check
    	if(plugin==null)
    		return;
    	
        Player player = event.getPlayer();

        if(plugin.isPlaying(player))//if the player is playing
        {
            event.setCancelled(true);//cancel the event
        }
    }

    @EventHandler
    public void onClickInv(InventoryClickEvent event)
    {

    	//null check
    	if(plugin==null)
    		return;
    	
        // The cast assumes the clicker is a Player.
        Player player = (Player) event.getWhoClicked();

        if(plugin.isPlaying(player))//if the player is playing
        {
            event.setCancelled(true);//cancel the event
        }

    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event)
    {
    	//null check
    	if(plugin==null)
    		return;
    	
        Player player = event.getPlayer(); //the player breaking the block

        if(plugin.isPlaying(player))//if they are playing
        {
            event.setCancelled(true);//cancel the event
        }
        else if(plugin.isBoardProtected(event.getBlock()))//if they aren't playing but the board is protected
        {
            event.setCancelled(true);//cancel the event
        }

    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event)
    {
    	//null check
    	if(plugin==null)
    		return;
    	
        boolean cancelled = false;//a boolean for if the event will be cancelled
        cancelled |= plugin.isBoardProtected(event.getBlockPlaced());//see if it will be cancelled for the board
        cancelled |= plugin.isPlaying(event.getPlayer());//see if it will be cancelled for the play

        if(cancelled)//cancel if either check applies
        {
            event.setCancelled(true);//cancel the event
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event)
    {

    	//null check
    	if(plugin==null)
    		return;
    	
        Player player = event.getPlayer();//the player leaving
        if(plugin.isJoined(player))//if they are playing
        {
            // RESTARTING is raised around leaveGame so a quitting player's leave skips the end
            // timer path, then lowered so normal games resume.
            plugin.RESTARTING = true;
            plugin.leaveGame(player);//delete their config and return fly and item mode

            plugin.RESTARTING = false;
        }
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event){

    	//null check
    	if(plugin==null)
    		return;
    	
        Player player = event.getPlayer(); //set the leaving player

        // The non-short-circuit | evaluates both checks; the handler returns unless the player is
        // both playing and spectating.
        if(!plugin.isPlaying(player) | !plugin.isSpectating(player)) //if not playing or not in spectator mode
        {
            return;
        }
        String board = plugin.getSetting(player, BoardGameGame.SETTING.BOARD);

        // Teleports are only cancelled when the player is close to their board.
        if(plugin.CONFIG.isNearBoard(player,board)){//if close to the board
            event.setCancelled(true);//cancel the event
            player.sendMessage(Lang.NO_TELEPORT.get());
            return;
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event)
    {
        Player player = event.getPlayer(); //get the player moving
        String board = "";

        if(plugin == null){
            return;
        }
        // Spectating is checked first, so a player marked both spectating and playing is held near
        // the spectated board.
        if(plugin.isSpectating(player))//if the player is spectating
        {
            board = plugin.getSpectatingBoard(player);//get the board
            if(!plugin.CONFIG.isNearBoard(player, board)){
                plugin.GAMEBOARD.tpAbove(board, player);
                player.sendMessage(Lang.LEAVE_BOARD_SPECTATE.get());
            }
            return;
        }
        else if(plugin.isPlaying(player))
        {
            board = plugin.getSetting(player, BoardGameGame.SETTING.BOARD);
            if(!plugin.CONFIG.isNearBoard(player, board)){
            	plugin.GAMEBOARD.tpAbove(board,player);
                player.sendMessage(Lang.LEAVE_BOARD_PLAY.get());
            }
            return;
        }
        else {
        	return;
        }
    }
}
