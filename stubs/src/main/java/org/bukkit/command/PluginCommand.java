// Stand-in for Bukkit's PluginCommand: a command of a plugin.yml, run by its executor or by the
// plugin itself; an executor that returns false makes the sender see the usage line.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin plugin) {
		super(name);
		this.plugin = plugin;
		this.executor = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor == null ? plugin : executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!plugin.isEnabled()) {
			// Bukkit throws CommandException here instead of messaging the sender.
			sender.sendMessage("Cannot execute command '" + label + "' in plugin " + plugin.getName() + " - plugin is disabled.");
			return true;
		}
		boolean success = executor.onCommand(sender, this, label, args);
		if (!success && !getUsage().isEmpty()) {
			for (String line : getUsage().replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return success;
	}
}
