// The stand-in server's console: loads and enables the plugin jars given, then runs lines such as
// "alice /boardgamesapi help" or "wait 3" (see the README) until the end of its input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class Console {
	private final Server server;

	/** Starts a server in the folder: the Vault economy when asked, then the plugins. */
	public Console(File folder, PrintStream out, boolean vault, List<File> plugins) {
		server = new Server(folder, out);
		if (vault) {
			MemoryEconomy.register(server);
		}
		for (Plugin plugin : server.getPluginManager().loadPlugins(plugins)) {
			server.getPluginManager().enablePlugin(plugin);
		}
	}

	public Server getServer() {
		return server;
	}

	public static void main(String[] args) throws IOException {
		boolean vault = false;
		List<File> plugins = new ArrayList<File>();
		for (String arg : args) {
			if (arg.equals("--vault")) {
				vault = true;
			} else {
				plugins.add(new File(arg));
			}
		}
		Console console = new Console(new File("."), System.out, vault, plugins);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			console.run(line);
		}
		Plugin[] loaded = console.server.getPluginManager().getPlugins();
		for (int i = loaded.length - 1; i >= 0; i--) {
			console.server.getPluginManager().disablePlugin(loaded[i]);
		}
	}

	/** Runs one console line. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty() || words[0].startsWith("#")) {
			return;
		}
		String rest = line.trim().substring(words[0].length()).trim();
		if (words[0].equals("wait")) {
			// Runs the ticks back to back with no real time passing, unlike a running server at 20
			// ticks a second; "wait 1.5" gives 30 ticks at once.
			for (int tick = 0; tick < 20 * Double.parseDouble(words[1]); tick++) {
				server.getScheduler().tick();
			}
		} else if (words[0].equals("op")) {
			server.setOp(words[1]);
		} else if (rest.startsWith("/")) {
			server.dispatchCommand(words[0].equals("console") ? server.getConsoleSender() : server.join(words[0]), rest.substring(1));
		} else {
			act(server.join(words[0]), words);
		}
	}

	private void act(Player player, String[] words) {
		switch (words.length > 1 ? words[1] : "") {
		case "move":
			report(player.move(at(words)), "PlayerMoveEvent");
			break;
		case "teleport":
			report(player.teleport(at(words)), "PlayerTeleportEvent");
			break;
		case "break":
			Block broken = at(words).getBlock();
			if (fire(new BlockBreakEvent(broken, player))) {
				broken.setTypeId(0);
			}
			break;
		case "place":
			Block placed = at(words).getBlock();
			if (fire(new BlockPlaceEvent(placed, player))) {
				placed.setTypeId(1);
			}
			break;
		case "drop":
			if (fire(new PlayerDropItemEvent(player))) {
				player.getInventory().setItem(player.getInventory().getHeldItemSlot(), null);
			}
			break;
		case "click":
			fire(new InventoryClickEvent(player));
			break;
		case "give":
			player.getInventory().addItem(new ItemStack(1));
			break;
		case "quit":
			fire(new PlayerQuitEvent(player));
			server.quit(player);
			break;
		default:
			server.print("console", "Unknown line: " + String.join(" ", words));
		}
	}

	private Location at(String[] words) {
		return new Location(server.getWorld("world"), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]));
	}

	/** Calls the event; false, and a line saying so, when a handler cancelled it. */
	private boolean fire(Event event) {
		server.getPluginManager().callEvent(event);
		return report(!event.isCancelled(), event.getClass().getSimpleName());
	}

	private boolean report(boolean done, String event) {
		if (!done) {
			server.print("event", event + " cancelled");
		}
		return done;
	}
}
