/*
 * Reads and writes the plugin's YAML settings: global values under Config., boards under
 * Boards.<name>, and a lobby teleport point. ConfigSetting pairs each key with a default, and only
 * settings placed in the SETTING list get their defaults written by checkConfigFile. startPlugin
 * writes missing defaults, probes Vault, makes sure the highscore file exists and starts metrics.
 * Locations are stored as comma-separated strings with the world name first, and getBoardCorner
 * and getLobbyLocation parse them back.
 */
package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.Lang;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.util.Vector;

public class BoardGameConfig {

	public BoardGame plugin;

	/**
	 * toString returns the YAML key, so "Config." + key gives a path such as
	 * Config.QueueCountDown. BONUS_TIME and PRIZES default to empty maps, and their per-plugin
	 * values live in extras.
	 */
	public enum ConfigSetting {
		ANNOUNCE("Announce", true), LANGUAGE("Language", "EN"), DEFAULT_BOARD("DefaultBoard", "default"), DEFAULT_DIFFICULTY(
				"DefaultDifficulty", "easy"), INVENTORY_JOIN("NoInvToJoin", false), ECONOMY("Vault", true), END_TIMER(
						"QueueCountDown", 3), HINT_MULTIPLIER("HintMultiplier", 0.5), BONUS_TIME("TimeBonus",
								new HashMap<String, Integer>()), PRIZES("Prizes",
										new HashMap<String, Integer>()), CHECK_LOSS("CheckUseLoss", 1), TELEPORT(
												"EndTeleport", false);

		private String configName;
		private Object object;

		/**
		 * Each constant is a single instance, so the map is keyed by plugin to keep separate maps
		 * for each BoardGame instance.
		 */
		public final HashMap<BoardGame, HashMap<ConfigSetting, HashMap<String, Integer>>> extras = new HashMap<BoardGame, HashMap<ConfigSetting, HashMap<String, Integer>>>();

		private ConfigSetting(String name, boolean value) {
			configName = name;
			object = value;
		}

		private ConfigSetting(String name, Vector value) {
			configName = name;
			object = value;
		}

		private ConfigSetting(String name, HashMap<String, Integer> value) {
			configName = name;
			object = value;
		}

		private ConfigSetting(String name, double value) {
			configName = name;
			object = value;
		}

		private ConfigSetting(String name, int value) {
			configName = name;
			object = value;
		}

		private ConfigSetting(String name, String value) {
			configName = name;
			object = value;
		}

		public String toString() {
			return configName;
		}

		public Object getValue() {
			return object;
		}

		/**
		 * Needs setExtras to have run for this plugin first. Otherwise extras.get(plgn) is null
		 * and the call throws NullPointerException.
		 */
		public HashMap<String, Integer> getExtras(BoardGame plgn) {
			return extras.get(plgn).get(this);
		}

		/**
		 * After this call, getExtras(plgn) on this constant returns the given map object itself.
		 */
		public void setExtras(BoardGame plgn, HashMap<String, Integer> values) {
			if (!extras.containsKey(this)) {
				extras.put(plgn, new HashMap<ConfigSetting, HashMap<String, Integer>>());
				extras.get(plgn).put(this, new HashMap<String, Integer>());
			}
			extras.get(plgn).put(this, values);
		}
	}

	/**
	 * An opt-in list. checkConfigFile writes defaults only for its members, and saveBoard,
	 * setLobby and joinChecks act on a setting only when it is listed.
	 */
	public ArrayList<ConfigSetting> SETTING = new ArrayList<ConfigSetting>();

	/**
	 * A failure to start metrics is only printed, and start-up carries on.
	 */
	private void checkMetrics() {
		MetricsLite metrics;
		try {
			metrics = new MetricsLite(plugin);
			metrics.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public double getConfigDbl(String key) {
		return plugin.getConfig().getDouble("Config." + key);
	}

	public int getBoardHeight(String board) {
		return plugin.CONFIG.getBoardInt(board, "Size.H");
	}

	public int getBoardWidth(String board) {
		return plugin.CONFIG.getBoardInt(board, "Size.W");
	}

	public double getMultiplier(String name) {
		return plugin.CONFIG.getBoardDouble(name, "PrizeMultiplier");
	}

	public double getBoardProb(String name) {
		return plugin.CONFIG.getBoardDouble(name, "Size.Prob");
	}

	public int getConfigInt(ConfigSetting key) {
		return plugin.getConfig().getInt("Config." + key.toString());
	}

	private void checkLanguage() {
		if (!SETTING.contains(ConfigSetting.LANGUAGE)) {
			return;
		}
	}

	/**
	 * Missing defaults are written before checkEconomy runs, and checkEconomy may then set
	 * Config.Vault to false. The final saveConfig writes everything to disk.
	 */
	public void startPlugin() {
		checkConfigFile();
		checkEconomy();
		checkLanguage();
		checkScores();
		checkMetrics();
		plugin.saveConfig();
	}

	private void checkScores() {
		File highscore = new File(plugin.getDataFolder() + File.separator + "highscores.yml");
		if (!highscore.exists()) {
			plugin.LOG.info(plugin.CONFIG.getPluginName() + " Creating highscore file...");
			plugin.saveResource("highscores.yml", true);
			plugin.LOG.info(plugin.CONFIG.getPluginName() + " Highscore file saved.");
		}
	}

	/**
	 * Copies the bundled config.yml only when none exists on disk, then fills each missing
	 * Config.<key> for the listed settings. Map defaults are written as true instead, e.g.
	 * Config.Prizes: true, while the maps themselves are saved per board by saveBoard.
	 */
	private void checkConfigFile() {
		File config = new File(plugin.getDataFolder() + File.separator + "config.yml");
		if (!config.exists()) {
			plugin.LOG.info(getPluginName() + " Generating config.yml...");
			plugin.saveDefaultConfig();
			plugin.LOG.info(getPluginName() + " config.yml generated");
		}
		for (ConfigSetting cs : SETTING) {
			if (isConfigMissing(cs.configName)) {
				if (cs.getValue().getClass() == HashMap.class) {
					setConfig(cs.configName, true);
				} else {
					setConfig(cs.configName, cs.getValue());
				}
			}
		}
	}

	/**
	 * Reloads config.yml from disk on every call rather than reading getConfig(), so a value set
	 * in memory but not saved would count as missing. setConfig saves at once, so its writes are
	 * seen here.
	 */
	private boolean isConfigMissing(String value) {
		File configFile = new File(plugin.getDataFolder(), "config.yml");
		FileConfiguration customConfig = YamlConfiguration.loadConfiguration(configFile);
		if (customConfig.contains("Config." + value)) {
			return false;
		}
		return true;
	}

	public String getPluginName() {
		return plugin.getDescription().getName();
	}

	public int getBoardInt(String board, String key) {
		return plugin.getConfig().getInt("Boards." + board + "." + key);
	}

	public double getBoardDouble(String board, String key) {
		return plugin.getConfig().getDouble("Boards." + board + "." + key);
	}

	public String getConfigString(ConfigSetting key) {
		return plugin.getConfig().getString("Config." + key.configName);
	}

	/**
	 * A missing or non-boolean value counts as true. TELEPORT therefore reads false while its
	 * default false is stored, and true once setLobby replaces it with a location string.
	 * getLobbyLocation uses this to tell whether a lobby was set.
	 */
	public boolean getConfigBool(ConfigSetting key) {
		if (!plugin.getConfig().isBoolean("Config." + key)) {
			return true;
		}
		return plugin.getConfig().getBoolean("Config." + key);
	}

	public boolean isBoard(String board) {
		return plugin.getConfig().contains("Boards." + board);
	}

	public boolean hasBoards() {
		if (plugin.CONFIG.getBoardConfigSection().getKeys(false).isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Parses the "world,x,y,z" string that saveBoard writes, e.g. "world,10,64,-3" gives the block
	 * at (10, 64, -3). The world must be loaded, since Bukkit's getWorld returns null for an
	 * unknown name.
	 */
	public Location getBoardCorner(String board) {
		FileConfiguration conf = plugin.getConfig();
		String locString = conf.getString("Boards." + board + ".Location");
		String[] locs = locString.split(",");
		World boardWorld = plugin.getServer().getWorld(locs[0]);
		int x = Integer.parseInt(locs[1]);
		int y = Integer.parseInt(locs[2]);
		int z = Integer.parseInt(locs[3]);
		return boardWorld.getBlockAt(x, y, z).getLocation();
	}

	/**
	 * Coordinates are rounded down to block values. This plugin's BONUS_TIME and PRIZES extras are
	 * copied under the board when those settings are listed, which needs setExtras to have run for
	 * each. The config is saved immediately.
	 */
	public void saveBoard(Location loc, String board) {
		FileConfiguration config = plugin.getConfig();

		String worldName = loc.getWorld().getName();
		String bLoc = "Boards." + board + ".";
		int x = loc.getBlockX();
		int y = loc.getBlockY();
		int z = loc.getBlockZ();
		String savLoc = worldName + "," + x + "," + y + "," + z;
		config.set(bLoc + "Location", savLoc);
		if (SETTING.contains(ConfigSetting.BONUS_TIME)) {
			config.set(bLoc + ConfigSetting.BONUS_TIME.configName, ConfigSetting.BONUS_TIME.getExtras(plugin));
		}
		if (SETTING.contains(ConfigSetting.PRIZES)) {
			config.set(bLoc + ConfigSetting.PRIZES.configName, ConfigSetting.PRIZES.getExtras(plugin));
		}
		plugin.saveConfig();
	}

	/**
	 * Fills PLUGIN_TITLE with the plugin's name, version, description, first listed author and the
	 * command aliases. The plugin description must name at least one author, or get(0) throws.
	 */
	public void help(Player player, Command cmd) {
		PluginDescriptionFile pdf = plugin.getDescription();
		player.sendMessage(String.format(Lang.PLUGIN_TITLE.get(), pdf.getName(), pdf.getVersion(),
				pdf.getDescription(), pdf.getAuthors().get(0), cmd.getAliases()));
	}

	public boolean isNearBoard(Player player, String board) {
		// Without a Size entry, a fixed offset of (9.5, 6, 6) from the corner is used. With H=8
		// and W=10, the centre is corner+(4, 6, 5) and the limit is (8+10)/2+5 = 14 blocks.
		// Integer division means H=9 also gives 4. The world check and the 30-block limit apply in
		// both cases; a player in another world skips the size limit, which cannot measure him.
		Location loc = getBoardCorner(board).add(9.5, 6D, 6D);
		if (getBoardConfigSection().contains(board + ".Size") && loc.getWorld() == player.getWorld()) {
			int h = getBoardHeight(board) / 2;
			int w = getBoardWidth(board) / 2;
			loc = getBoardCorner(board).add(h, 6D, w);
			final double dist = loc.distance(player.getLocation());
			if (dist > ((getBoardHeight(board) + getBoardWidth(board)) / 2) + 5) {
				return false;
			}
		}
		if (loc.getWorld() != player.getWorld()) {
			return false;
		}
		final double dist = loc.distance(player.getLocation());
		if (dist > 30) {
			return false;
		}
		return true;
	}

	/**
	 * Every path is prefixed with Config., and the file is saved on each call.
	 */
	public void setConfig(String path, Object value) {
		plugin.getConfig().set("Config." + path, value);
		plugin.saveConfig();
	}

	public ConfigurationSection getBoardConfigSection() {
		return plugin.getConfig().getConfigurationSection("Boards");
	}

	public String getLang() {
		return getConfigString(ConfigSetting.LANGUAGE);
	}

	private void checkEconomy() {
		if (!isEconomy()) {
			plugin.LOG.severe(plugin.getDescription().getName() + " - No Vault dependency found, prizes disabled!");
			setConfig("Vault", false);
		}
	}

	/**
	 * Besides returning the answer, stores the Vault economy provider in plugin.ECON. Returns
	 * false when Vault is absent or no Economy service is registered.
	 */
	public boolean isEconomy() {
		if (plugin.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager()
				.getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		plugin.ECON = rsp.getProvider();
		if (plugin.ECON != null) {
			return true;
		} else {
			return false;
		}
	}

	public String getDefaultBoard() {
		return plugin.CONFIG.getConfigString(ConfigSetting.DEFAULT_BOARD);
	}

	public String getDefaultDifficulty() {
		return getConfigString(ConfigSetting.DEFAULT_DIFFICULTY);
	}

	/**
	 * Expects exactly the subcommand and a board name, e.g. {"delboard", "arena"}. A board in use
	 * is refused. Otherwise the game board is removed first, then its config section is cleared
	 * and saved, and protection is recomputed after the removal.
	 */
	public void delBoard(Player player, String[] args) {
		if (args.length != 2) {
			player.sendMessage(Lang.BOARD_NO_NAME.get());
			return;
		}
		String board = args[1];
		if (!isBoard(board)) {
			player.sendMessage(String.format(Lang.NOT_BOARD.get(), board));
			return;
		}
		if (plugin.isBoardUsed(board)) {
			player.sendMessage(Lang.BOARD_IN_USE.get());
			return;
		}
		plugin.GAMEBOARD.delBoard(board);
		plugin.getConfig().set("Boards." + board, null);
		plugin.saveConfig();
		plugin.GAMEBOARD.setProtection();
		player.sendMessage(String.format(Lang.BOARD_DELETED.get(), board));
	}

	/**
	 * Does nothing unless TELEPORT is listed. Centres x and z on the block and rounds each value
	 * to at most two decimals, e.g. block x 12 becomes 12.5 and yaw 91.2468 becomes 91.25. The
	 * result is stored as "world,x,y,z,yaw,pitch" under Config.EndTeleport, replacing its boolean
	 * default.
	 */
	public void setLobby(Player player) {
		if (!plugin.CONFIG.SETTING.contains(ConfigSetting.TELEPORT)) {
			return;
		}
		String worldName = player.getWorld().getName();
		Location pLoc = player.getLocation();
		double yaw = pLoc.getYaw();
		double pitch = pLoc.getPitch();
		double x = pLoc.getBlockX() + 0.5;
		double y = pLoc.getBlockY();
		double z = pLoc.getBlockZ() + 0.5;
		// Written with a decimal point whatever the server's locale, as parseDouble reads it.
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		yaw = Double.parseDouble(df.format(yaw));
		pitch = Double.parseDouble(df.format(pitch));
		x = Double.parseDouble(df.format(x));
		y = Double.parseDouble(df.format(y));
		z = Double.parseDouble(df.format(z));
		String savLoc = worldName + "," + x + "," + y + "," + z + "," + yaw + "," + pitch;
		setConfig(ConfigSetting.TELEPORT.toString(), savLoc);
		player.sendMessage(Lang.LOBBY_SAVED.get());
		plugin.saveConfig();
	}

	/**
	 * Returns null while Config.EndTeleport holds false. Otherwise it expects the six
	 * comma-separated fields that setLobby writes and reads yaw and pitch back as floats.
	 */
	public Location getLobbyLocation() {
		if (!plugin.CONFIG.getConfigBool(ConfigSetting.TELEPORT)) {
			return null;
		}
		String rLoc = plugin.CONFIG.getConfigString(ConfigSetting.TELEPORT);
		String[] loc = rLoc.split(",");
		World world = plugin.getServer().getWorld(loc[0]);
		Location returnLoc = new Location(world, Double.parseDouble(loc[1]), Double.parseDouble(loc[2]),
				Double.parseDouble(loc[3]));
		returnLoc.setYaw(Float.valueOf(loc[4]));
		returnLoc.setPitch(Float.valueOf(loc[5]));
		return returnLoc;
	}

}
