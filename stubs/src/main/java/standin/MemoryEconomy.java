// Stand-in for a Vault economy: balances kept in memory, offered by a stand-in plugin named Vault.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MemoryEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();
	private final Server server;

	private MemoryEconomy(Server server) {
		this.server = server;
	}

	/** Adds the Vault plugin and registers its economy. */
	public static void register(Server server) {
		Map<String, Object> description = new HashMap<String, Object>();
		description.put("name", "Vault");
		description.put("version", "stand-in");
		// This Vault has no jar or classes of its own: its file is the plugins folder itself.
		JavaPlugin vault = new JavaPlugin() {
		};
		vault.init(server, new PluginDescriptionFile(description), server.getPluginsFolder());
		server.getPluginManager().addPlugin(vault);
		server.getServicesManager().register(Economy.class, new MemoryEconomy(server));
	}

	@Override
	public EconomyResponse depositPlayer(String playerName, double amount) {
		double balance = balances.getOrDefault(playerName, 0.0);
		if (amount < 0) {
			return new EconomyResponse(0, balance, false, "Cannot deposit negative funds");
		}
		balances.put(playerName, balance + amount);
		server.getLogger().info("Vault: deposited " + amount + " to " + playerName + ", balance " + (balance + amount));
		return new EconomyResponse(amount, balance + amount, true, null);
	}
}
