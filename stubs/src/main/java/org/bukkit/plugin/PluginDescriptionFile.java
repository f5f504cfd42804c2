// Stand-in for Bukkit's PluginDescriptionFile: what a plugin.yml says of its plugin.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
	private final Map<?, ?> data;

	/**
	 * A missing name or main gives null here, unlike Bukkit, which rejects such a plugin.yml with
	 * InvalidDescriptionException.
	 */
	public PluginDescriptionFile(Map<?, ?> data) {
		this.data = data;
	}

	private String string(String key) {
		Object value = data.get(key);
		return value == null ? null : value.toString();
	}

	/** A single value or a list, as plugin.yml allows, read as a list of strings. */
	public static List<String> list(Object value) {
		List<String> list = new ArrayList<String>();
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				list.add(String.valueOf(o));
			}
		} else if (value != null) {
			list.add(value.toString());
		}
		return list;
	}

	public String getName() {
		return string("name");
	}

	public String getMain() {
		return string("main");
	}

	public String getVersion() {
		return string("version");
	}

	public String getDescription() {
		return string("description");
	}

	public List<String> getAuthors() {
		List<String> authors = list(data.get("author"));
		authors.addAll(list(data.get("authors")));
		return authors;
	}

	public List<String> getDepend() {
		return list(data.get("depend"));
	}

	public List<String> getSoftDepend() {
		return list(data.get("softdepend"));
	}

	public Map<?, ?> getCommands() {
		return section("commands");
	}

	/**
	 * The raw permissions section, unlike Bukkit's list of Permission objects.
	 */
	public Map<?, ?> getPermissions() {
		return section("permissions");
	}

	private Map<?, ?> section(String key) {
		Object value = data.get(key);
		return value instanceof Map ? (Map<?, ?>) value : Collections.emptyMap();
	}
}
