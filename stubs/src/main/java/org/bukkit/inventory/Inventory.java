// Stand-in for Bukkit's Inventory: a row of slots, each empty (null) or holding an item.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	/** A copy of the slots, as Bukkit gives. */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	/** Puts the item into the first empty slot; false when none is empty. */
	public boolean addItem(ItemStack item) {
		// Bukkit returns a map of leftovers instead.
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = item;
				return true;
			}
		}
		return false;
	}

	public void clear() {
		java.util.Arrays.fill(slots, null);
	}
}
