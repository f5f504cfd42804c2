// Stand-in for Bukkit's PluginManager: loads plugin jars (or classes folders) in depend order,
// enables and disables them, dispatches events to @EventHandler methods and answers permissions
// from the permissions: defaults of the loaded plugin.yml files.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Server server;
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final Map<String, ClassLoader> loaders = new HashMap<String, ClassLoader>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	private final Map<String, String> permissionDefaults = new HashMap<String, String>();

	private static class Handler {
		final Listener listener;
		final Method method;
		final Plugin plugin;

		Handler(Listener listener, Method method, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.plugin = plugin;
		}
	}

	/** Finds a class in its plugin's own jar first, then in the plugins it depends on. */
	private static class PluginClassLoader extends URLClassLoader {
		private final List<ClassLoader> dependencies;

		PluginClassLoader(URL url, ClassLoader parent, List<ClassLoader> dependencies) {
			super(new URL[] { url }, parent);
			this.dependencies = dependencies;
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			try {
				return super.findClass(name);
			} catch (ClassNotFoundException e) {
				for (ClassLoader dependency : dependencies) {
					try {
						return dependency.loadClass(name);
					} catch (ClassNotFoundException ignored) {
						// try the next one
					}
				}
				throw e;
			}
		}
	}

	public PluginManager(Server server) {
		this.server = server;
	}

	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins) {
			if (plugin.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	/** Loads each plugin after the plugins it depends on; gives them in that order. */
	public List<Plugin> loadPlugins(List<File> files) {
		Map<String, File> pending = new LinkedHashMap<String, File>();
		Map<String, PluginDescriptionFile> descriptions = new HashMap<String, PluginDescriptionFile>();
		for (File file : files) {
			try (InputStream in = JavaPlugin.openResource(file, "plugin.yml")) {
				PluginDescriptionFile description = new PluginDescriptionFile((Map<?, ?>) new Yaml().load(in));
				pending.put(description.getName(), file);
				descriptions.put(description.getName(), description);
			} catch (Exception e) {
				server.getLogger().log(Level.SEVERE, "Could not load '" + file + "': no valid plugin.yml", e);
			}
		}
		List<Plugin> loaded = new ArrayList<Plugin>();
		while (!pending.isEmpty()) {
			String next = pending.keySet().iterator().next();
			for (String name : pending.keySet()) {
				List<String> needs = descriptions.get(name).getDepend();
				needs.addAll(descriptions.get(name).getSoftDepend());
				needs.retainAll(pending.keySet());
				if (needs.isEmpty()) {
					next = name;
					break;
				}
			}
			Plugin plugin = load(pending.remove(next), descriptions.get(next));
			if (plugin != null) {
				loaded.add(plugin);
			}
		}
		return loaded;
	}

	private Plugin load(File file, PluginDescriptionFile description) {
		try {
			List<ClassLoader> dependencies = new ArrayList<ClassLoader>();
			for (String name : description.getDepend()) {
				if (!loaders.containsKey(name)) {
					throw new IllegalStateException("Unknown dependency " + name);
				}
				dependencies.add(loaders.get(name));
			}
			for (String name : description.getSoftDepend()) {
				if (loaders.containsKey(name)) {
					dependencies.add(loaders.get(name));
				}
			}
			ClassLoader loader = new PluginClassLoader(file.toURI().toURL(), getClass().getClassLoader(), dependencies);
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(server, description, file);
			loaders.put(description.getName(), loader);
			addPlugin(plugin);
			return plugin;
		} catch (Exception e) {
			server.getLogger().log(Level.SEVERE, "Could not load '" + file + "'", e);
			return null;
		}
	}

	/** Adds a plugin with the commands and permissions of its plugin.yml. */
	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
		for (Map.Entry<?, ?> e : plugin.getDescription().getCommands().entrySet()) {
			Map<?, ?> properties = e.getValue() instanceof Map ? (Map<?, ?>) e.getValue() : new HashMap<String, Object>();
			PluginCommand command = new PluginCommand(e.getKey().toString(), plugin);
			command.setAliases(PluginDescriptionFile.list(properties.get("aliases")));
			if (properties.get("usage") != null) {
				command.setUsage(properties.get("usage").toString());
			}
			server.registerCommand(command);
		}
		for (Map.Entry<?, ?> e : plugin.getDescription().getPermissions().entrySet()) {
			Object properties = e.getValue();
			Object value = properties instanceof Map ? ((Map<?, ?>) properties).get("default") : null;
			permissionDefaults.put(e.getKey().toString().toLowerCase(), value == null ? "op" : value.toString().toLowerCase());
		}
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			return;
		}
		server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			plugin.setEnabled(true);
		} catch (RuntimeException | LinkageError e) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
			disablePlugin(plugin);
		}
	}

	/**
	 * Leaves the plugin's registered services in place, unlike Bukkit, which also unregisters them
	 * on disable.
	 */
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			plugin.setEnabled(false);
		} catch (RuntimeException | LinkageError e) {
			server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
		}
		server.getScheduler().cancelTasks(plugin);
		unregisterEvents(plugin);
	}

	public void unregisterEvents(Plugin plugin) {
		handlers.removeIf(h -> h.plugin == plugin);
	}

	/** Registers every public method marked @EventHandler that takes one event. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Handler(listener, method, plugin));
			}
		}
	}

	/** Calls the handlers of exactly this event's class, in the order they were registered. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.method.getParameterTypes()[0] == event.getClass()) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException e) {
					server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
							+ handler.plugin.getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Declared nodes follow their default (true, op, false); ops hold every undeclared node. */
	public boolean hasPermission(CommandSender sender, String permission) {
		String value = permissionDefaults.getOrDefault(permission.toLowerCase(), "op");
		return value.equals("true") || value.equals("op") && sender.isOp();
	}
}
