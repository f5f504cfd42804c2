// Stand-in for the Bukkit server: one world named "world", the online players, the plugins'
// commands, the plugin manager, the services and the scheduler. It prints what players are sent
// as "[name] text" (colour codes removed), broadcasts as "[broadcast] text" and log lines as
// "[LEVEL] text".
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Set<String> ops = new HashSet<String>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("console", message);
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/** A server run in the given folder, printing to out; Bukkit.getServer() answers with it. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}

			@Override
			public void flush() {
				out.flush();
			}

			@Override
			public void close() {
			}
		});
	}

	public File getPluginsFolder() {
		return new File(folder, "plugins");
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public World getWorld(String name) {
		// Only the one world named "world" exists here; Bukkit looks through every loaded world.
		return world.getName().equals(name) ? world : null;
	}

	/** Prints each line of a message sent to who, without colour codes. */
	public void print(String who, String message) {
		for (String line : message.split("\n")) {
			out.println("[" + who + "] " + ChatColor.stripColor(line));
		}
	}

	public int broadcastMessage(String message) {
		print("broadcast", message);
		// Every online player is counted here; Bukkit counts only the players that hold the
		// broadcast permission.
		return players.size();
	}

	/** The online player of that name, whatever its case, or null. */
	public Player getPlayer(String name) {
		// Only the exact name matches here; Bukkit's getPlayer also matches a name that starts
		// with the given text.
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	/** The online player of that name; one that is not online joins at the spawn point. */
	public Player join(String name) {
		return players.computeIfAbsent(name.toLowerCase(), key -> new Player(this, name, new Location(world, 0.5, 64, 0.5)));
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	public void setOp(String name) {
		ops.add(name.toLowerCase());
	}

	public void quit(Player player) {
		players.remove(player.getName().toLowerCase());
	}

	public void registerCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
		for (String alias : command.getAliases()) {
			commands.putIfAbsent(alias.toLowerCase(), command);
		}
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs a command line (without its slash) as the sender. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin "
					+ command.getPlugin().getName(), e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			return false;
		}
	}
}
