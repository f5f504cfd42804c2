// Stand-in for Bukkit's YamlConfiguration, on SnakeYAML: loads and saves a configuration file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** A missing or unreadable file gives an empty configuration, as on a real server. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				config.load(in);
			} catch (IOException | RuntimeException e) {
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
			}
		}
		return config;
	}

	public void load(InputStream in) {
		Object data = new Yaml().load(in);
		// Bukkit throws InvalidConfigurationException when the top level is not a map; here
		// nothing is loaded.
		if (data instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
				set(String.valueOf(e.getKey()), e.getValue());
			}
		}
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.write(file.toPath(), new Yaml(options).dump(toMap()).getBytes(StandardCharsets.UTF_8));
	}
}
