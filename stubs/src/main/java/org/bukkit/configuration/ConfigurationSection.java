// Stand-in for Bukkit's configuration sections: values under dotted paths, where a Map value
// becomes a section and setting null removes the path.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final String path;

	protected ConfigurationSection(String path) {
		this.path = path;
	}

	public String getCurrentPath() {
		return path;
	}

	/** The keys of this section; the plugins only ask for the top level. */
	public Set<String> getKeys(boolean deep) {
		// The deep flag is ignored; Bukkit, given true, also lists nested keys as dotted paths.
		return new LinkedHashSet<String>(values.keySet());
	}

	public Object get(String path) {
		if (path.isEmpty()) {
			return this;
		}
		int dot = path.indexOf('.');
		if (dot < 0) {
			return values.get(path);
		}
		Object child = values.get(path.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot >= 0) {
			String key = path.substring(0, dot);
			Object child = values.get(key);
			if (!(child instanceof ConfigurationSection)) {
				if (value == null) {
					return;
				}
				child = new ConfigurationSection(childPath(key));
				values.put(key, child);
			}
			((ConfigurationSection) child).set(path.substring(dot + 1), value);
		} else if (value == null) {
			values.remove(path);
		} else if (value instanceof Map) {
			ConfigurationSection section = new ConfigurationSection(childPath(path));
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				section.set(String.valueOf(e.getKey()), e.getValue());
			}
			values.put(path, section);
		} else {
			values.put(path, value);
		}
	}

	private String childPath(String key) {
		return path.isEmpty() ? key : path + "." + key;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public boolean isBoolean(String path) {
		return get(path) instanceof Boolean;
	}

	/** The values as plain nested maps, as they are written to YAML. */
	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Object value = e.getValue();
			map.put(e.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
		}
		return map;
	}
}
