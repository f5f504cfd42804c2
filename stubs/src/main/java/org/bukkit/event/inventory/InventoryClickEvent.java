// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event {
	private final Player clicker;

	/**
	 * Bukkit's constructor takes an InventoryView.
	 */
	public InventoryClickEvent(Player clicker) {
		this.clicker = clicker;
	}

	public Player getWhoClicked() {
		return clicker;
	}
}
