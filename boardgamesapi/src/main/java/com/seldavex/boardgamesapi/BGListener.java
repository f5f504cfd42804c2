package com.seldavex.boardgamesapi;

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
     * Prevents blocks getting broken
     */
    @EventHandler
    void onBlockBreak(BlockBreakEvent e);

    /**
     * Prevents blocks being placed
     */
    @EventHandler
    void onBlockPlace(BlockPlaceEvent e);

    /**
     * Starts game when sign is clicked, moves cards when clicked
     */
    @EventHandler
    void onPlayerClick(PlayerInteractEvent e);

    /**
    * If a player falls off the game board and is not spectating, they are stopped from falling
    */
    @EventHandler
    void onPlayerMove(PlayerMoveEvent e);

    /**
     * Prevents items from being removed from inventory
     */
    @EventHandler
    void onClickInv(InventoryClickEvent e);

    /**
     * Prevents items from being thrown
     */
    @EventHandler
    void onDropItem(PlayerDropItemEvent e);

    /**
     * If a player teleports during game, they lose the game
     */
    @EventHandler
    void onPlayerTeleport(PlayerTeleportEvent e);

    /**
     * Removes a player from the game when they quit
     */
    @EventHandler
    void onPlayerQuit(PlayerQuitEvent e);


}
