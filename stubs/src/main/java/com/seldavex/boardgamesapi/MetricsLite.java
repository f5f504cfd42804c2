// Stand-in for the metrics client the plugins start. No metrics server exists here: it keeps the
// opt-out file plugins/PluginMetrics/config.yml and, unless opted out, logs what it would report.
package com.seldavex.boardgamesapi;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class MetricsLite {
	private final Plugin plugin;
	private final YamlConfiguration config;

	public MetricsLite(Plugin plugin) throws IOException {
		this.plugin = plugin;
		File file = new File(plugin.getServer().getPluginsFolder(), "PluginMetrics" + File.separator + "config.yml");
		config = YamlConfiguration.loadConfiguration(file);
		if (!config.contains("opt-out")) {
			config.set("opt-out", false);
			config.save(file);
		}
	}

	/** False when the server owner opted out. */
	public boolean start() {
		if (config.getBoolean("opt-out")) {
			return false;
		}
		plugin.getLogger().info("Metrics: would report " + plugin.getName() + " " + plugin.getDescription().getVersion());
		return true;
	}
}
