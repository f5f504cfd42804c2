// Stand-in for Bukkit's HandlerList: takes a plugin's event handlers away.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class HandlerList {

	private HandlerList() {
	}

	public static void unregisterAll(Plugin plugin) {
		Bukkit.getPluginManager().unregisterEvents(plugin);
	}
}
