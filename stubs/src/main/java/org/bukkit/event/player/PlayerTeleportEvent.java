// Stand-in for Bukkit's PlayerTeleportEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Carries no locations or teleport cause, unlike Bukkit's.
 */
public class PlayerTeleportEvent extends PlayerMoveEvent {

	public PlayerTeleportEvent(Player player) {
		super(player);
	}
}
