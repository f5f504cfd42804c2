/*
 * Contract for a board game's listener: handlers for block break and place, inventory clicks, item
 * drops, interactions, quits, moves and teleports, plus left and right block-click methods that
 * take a block and player.
 */
package com.seldavex.boardgamesapi.interfaces;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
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

/**
 * Interface for BoardGameListener
 */
public interface BGListener extends Listener {
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e);
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e);
	
	@EventHandler
	public void onClickInv(InventoryClickEvent e);
	
	@EventHandler
	public void onDropItem(PlayerDropItemEvent e);
	
	@EventHandler
	public void onPlayerClick(PlayerInteractEvent e);
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e);
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e);
	
	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent e);
	
	/**
	 * Plain methods without an annotation, so Bukkit never calls them directly; they take the
	 * clicked block and the player.
	 */
	public void clickBlockL(Block b,Player p);
	public void clickBlockR(Block b,Player p);
}
