/*
 * Boots the plugin. onEnable stores itself in the static PLUGIN field and binds a new
 * BoardGameConfig to itself. It then saves the language files and the default config, checks for a
 * Vault economy and starts MetricsLite. It registers the listener and command executor last, so no
 * command can arrive before CONFIG is set. If no economy is found, Config.Vault is saved as false
 * and prizes are disabled.
 */
package com.seldavex.boardgamesapi.controller;

import com.seldavex.boardgamesapi.BoardGame;
import com.seldavex.boardgamesapi.BoardGameConfig;
import com.seldavex.boardgamesapi.MetricsLite;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;

public class BoardGamesAPI extends BoardGame {
	
	public static BoardGamesAPI PLUGIN = null;
	/**
	 * Static, so any plugin can reach it through BoardGamesAPI.LANGUAGE; each BoardGame key maps
	 * to one string.
	 */
	public static HashMap<BoardGame, String> LANGUAGE = new HashMap<BoardGame, String>();
	
	public BoardGamesAPICommands COMMAND = new BoardGamesAPICommands(this);
	public BoardGamesAPIListener LISTENER = new BoardGamesAPIListener();

	/**
	 * Set only as a side effect of isEconomy; stays null when Vault or an economy provider is
	 * absent.
	 */
	private Economy ECON;
	
	@Override
	public void onDisable() {
		super.onDisable();
	}
	
	@Override
	public void onEnable() {
		PLUGIN = this;
		// The command's permission check reads the plugin name through CONFIG.
		CONFIG = new BoardGameConfig();
		CONFIG.plugin = this;
		checkLanguage();
		// Must run before checkEconomy, because setConfig saves config.yml. Once that file exists,
		// checkConfig would skip the bundled default, leaving only Config.Vault on disk.
		checkConfig();
		checkEconomy();
		checkMetrics();
		registerCommands();
	}
	
	private void registerCommands() {
		 this.getServer().getPluginManager().registerEvents(this.LISTENER, this);
		 this.getCommand("boardgamesapi").setExecutor(this.COMMAND);
	}
	private void checkMetrics() {
		try {
		    MetricsLite metrics = new MetricsLite(this);
		    metrics.start();
		} catch (IOException e) {
		     e.printStackTrace();
		}
	}
	
	private void checkEconomy() {
		if (!isEconomy()) {
			this.getLogger().severe(this.getDescription().getName() + " - No Vault dependency found, prizes disabled!");
			setConfig("Vault",false);
		}
	}
	
	private void checkConfig() {
		File config = new File(this.getDataFolder() + File.separator + "config.yml");
		if (!config.exists()) {
			saveDefaultConfig();
		}
	}

	@Override
	public void reload() {
	}
	
	/**
	* Saves the bundled language files if any of them is missing
	*/
	private void checkLanguage() {
		File langEN = new File(this.getDataFolder() + File.separator + "lang" + File.separator + "EN.lang");
		File langHU = new File(this.getDataFolder() + File.separator + "lang" + File.separator + "HU.lang");
		File langCN = new File(this.getDataFolder() + File.separator + "lang" + File.separator + "CN.lang");
		
		// The single | evaluates all three checks; if even one file is missing, all three are
		// saved with replace true, overwriting edited copies of the others.
		if (!langEN.exists() | !langHU.exists() | !langCN.exists()) {
			this.getLogger().info(this.getName() + " Creating language files...");
			saveResource("lang" + File.separator + "EN.lang",true);
			saveResource("lang" + File.separator + "HU.lang",true);
			saveResource("lang" + File.separator + "CN.lang",true);
			this.getLogger().info(this.getName() + " Language files saved.");
		}
	}
	
	/**
	 * True only when the Vault plugin is loaded, an Economy service is registered and its provider
	 * is not null; the provider is kept in ECON.
	 */
	public boolean isEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		ECON = rsp.getProvider();
		if (ECON != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Prefixes the path with Config. and writes the file at once, e.g. setConfig("Vault", false)
	 * stores Config.Vault as false.
	 */
	public void setConfig(String path, Object value) {
		getConfig().set("Config." + path,value);
		saveConfig();
	}
}
