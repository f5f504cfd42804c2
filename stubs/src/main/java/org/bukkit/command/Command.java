// Stand-in for Bukkit's Command: a name, its aliases and its usage line.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
	private final String name;
	private List<String> aliases = new ArrayList<String>();
	private String usage;

	protected Command(String name) {
		this.name = name;
		this.usage = "/" + name;
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	/**
	 * Unlike Bukkit, getAliases shows this list even after the command is registered.
	 */
	public Command setAliases(List<String> aliases) {
		this.aliases = aliases;
		return this;
	}

	public String getUsage() {
		return usage;
	}

	public Command setUsage(String usage) {
		this.usage = usage;
		return this;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
