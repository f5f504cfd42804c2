// Stand-in for a Bukkit player: a name, a place, flight, an inventory; what it is sent is printed
// by the server as "[name] text".
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private boolean flying, allowFlight;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	@Override
	public void sendMessage(String message) {
		server.print(name, message);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return server.isOp(name);
	}

	@Override
	public boolean hasPermission(String permission) {
		return server.getPluginManager().hasPermission(this, permission);
	}

	public Location getLocation() {
		return location.copy();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** Fires PlayerTeleportEvent; the player moves unless a handler cancels it. */
	public boolean teleport(Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			location = to.copy();
		}
		return !event.isCancelled();
	}

	/**
	 * Fires PlayerMoveEvent, during which getLocation() is still the old place, as on a real
	 * server; the player moves unless a handler cancels the event or teleports the player.
	 */
	public boolean move(Location to) {
		Location from = location;
		PlayerMoveEvent event = new PlayerMoveEvent(this);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled() && location == from) {
			location = to.copy();
		}
		return !event.isCancelled();
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItem(inventory.getHeldItemSlot());
	}

	/**
	 * Does nothing here; Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {
	}
}
