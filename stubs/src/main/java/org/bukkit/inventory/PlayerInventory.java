// Stand-in for Bukkit's PlayerInventory: 36 slots, the first one held in hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

	public PlayerInventory() {
		super(36);
	}

	public int getHeldItemSlot() {
		// Always 0 here; Bukkit gives the selected hotbar slot.
		return 0;
	}
}
