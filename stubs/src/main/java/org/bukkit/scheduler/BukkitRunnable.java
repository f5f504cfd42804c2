// Stand-in for Bukkit's BukkitRunnable: a task the scheduler runs, which can schedule and cancel
// itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitScheduler scheduler;

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		scheduler = plugin.getServer().getScheduler();
		scheduler.runTaskTimer(plugin, this, delay, period);
	}

	public void cancel() {
		// Before runTaskTimer this throws NullPointerException; Bukkit throws
		// IllegalStateException.
		scheduler.cancel(this);
	}
}
