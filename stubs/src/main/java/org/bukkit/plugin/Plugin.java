// Stand-in for Bukkit's Plugin: what the server and other plugins see of a plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {
	String getName();

	PluginDescriptionFile getDescription();

	File getDataFolder();

	Server getServer();

	Logger getLogger();

	boolean isEnabled();

	void setEnabled(boolean enabled);

	void onEnable();

	void onDisable();
}
