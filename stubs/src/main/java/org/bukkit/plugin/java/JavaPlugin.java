// Stand-in for Bukkit's JavaPlugin: a plugin loaded from a jar (or a classes folder) with its
// plugin.yml, its data folder plugins/<name>/ and its config.yml there. Resources are read from
// the plugin's own jar or folder only.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File file;
	private File dataFolder;
	private boolean enabled;
	private FileConfiguration config;

	/** Called by the server once it has created the plugin. */
	public final void init(Server server, PluginDescriptionFile description, File file) {
		this.server = server;
		this.description = description;
		this.file = file;
		this.dataFolder = new File(server.getPluginsFolder(), description.getName());
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	/** Marks the plugin enabled or disabled and calls onEnable or onDisable on a change. */
	@Override
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	@Override
	public final String getName() {
		return description.getName();
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public final File getDataFolder() {
		return dataFolder;
	}

	@Override
	public final Server getServer() {
		return server;
	}

	@Override
	public Logger getLogger() {
		// A plain logger named after the plugin; Bukkit's PluginLogger also puts the plugin name
		// before each message.
		return Logger.getLogger(getName());
	}

	public PluginCommand getCommand(String name) {
		// Looks the name up only as given; Bukkit also lowercases it and tries the plugin-prefixed
		// name.
		PluginCommand command = server.getPluginCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Sets no defaults from the jar's config.yml, unlike Bukkit's reloadConfig.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config to " + dataFolder, e);
		}
	}

	public void saveDefaultConfig() {
		if (!new File(dataFolder, "config.yml").exists()) {
			saveResource("config.yml", false);
		}
	}

	/** Copies a file of the plugin's own jar (or classes folder) into its data folder. */
	public void saveResource(String path, boolean replace) {
		path = path.replace('\\', '/');
		File out = new File(dataFolder, path);
		if (out.exists() && !replace) {
			getLogger().warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
			return;
		}
		try (InputStream in = getResource(path)) {
			if (in == null) {
				throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found in " + file);
			}
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
		}
	}

	public InputStream getResource(String path) throws IOException {
		return openResource(file, path);
	}

	/** Opens a file of a plugin jar or classes folder, or gives null when it has none. */
	public static InputStream openResource(File pluginFile, String path) throws IOException {
		if (pluginFile.isDirectory()) {
			File resource = new File(pluginFile, path);
			return resource.isFile() ? Files.newInputStream(resource.toPath()) : null;
		}
		JarFile jar = new JarFile(pluginFile);
		ZipEntry entry = jar.getEntry(path);
		if (entry == null) {
			jar.close();
			return null;
		}
		return new java.io.FilterInputStream(jar.getInputStream(entry)) {
			@Override
			public void close() throws IOException {
				super.close();
				jar.close();
			}
		};
	}
}
