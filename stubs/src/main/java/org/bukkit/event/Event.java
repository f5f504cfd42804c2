// Stand-in for Bukkit's Event; every stand-in event can be cancelled by a handler.
package org.bukkit.event;

public abstract class Event {
	/**
	 * Bukkit keeps this flag only on events that implement Cancellable.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
