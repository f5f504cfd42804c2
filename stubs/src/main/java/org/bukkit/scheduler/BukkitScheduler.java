// Stand-in for Bukkit's scheduler: tasks run on ticks, 20 ticks a second, when the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	private static class Task {
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long due;

		Task(Plugin plugin, Runnable runnable, long due, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	/** Runs the task on the next tick. */
	public void runTask(Plugin plugin, Runnable task) {
		runTaskLater(plugin, task, 1);
	}

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(plugin, task, tick + Math.max(1, delay), 0));
	}

	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, tick + Math.max(1, delay), Math.max(1, period)));
	}

	public void cancel(Runnable task) {
		tasks.removeIf(t -> t.runnable == task);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	/** One tick: every task that is due runs, in the order it was scheduled. */
	public void tick() {
		tick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.due > tick || !tasks.contains(task)) {
				continue;
			}
			if (task.period > 0) {
				task.due = tick + task.period;
			} else {
				tasks.remove(task);
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				Logger.getLogger("Minecraft").log(Level.WARNING, "A task of " + task.plugin.getName() + " generated an exception", e);
			}
		}
	}
}
