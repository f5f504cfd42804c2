/*
 * Declares the Bukkit event handlers a board game listener must supply, covering block breaking
 * and placing, inventory clicks, item drops, player interaction, movement, quitting and
 * teleporting.
 */
package com.seldavex.boardgamesapi.interfaces;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public interface BGListener extends Listener {
	
	
	/**
	 * Java does not pass method annotations from an interface to the overriding method, so Bukkit
	 * registers an implementation as a handler only if its own method is also annotated.
	 */
	@EventHandler
	public abstract void onBlockBreak(BlockBreakEvent e);
		
	@EventHandler
	public abstract void onBlockPlace(BlockPlaceEvent e);
	

	@EventHandler
	public abstract void onClickInv(InventoryClickEvent e);
	
	@EventHandler
	public abstract void onDropItem(PlayerDropItemEvent e);
	
	@EventHandler
	public abstract void onPlayerClick(PlayerInteractEvent event) ;
	
	/**
	 * Bukkit raises this event for small position and head-turn changes, so an implementation runs
	 * very often.
	 */
	@EventHandler
	public abstract void onPlayerMove(PlayerMoveEvent e);
	
	@EventHandler
	public abstract void onPlayerQuit(PlayerQuitEvent e);
	
	@EventHandler
	public abstract void onPlayerTeleport(PlayerTeleportEvent e);

}
