package com.seldavex.boardgamesapi;

import java.io.File;
import java.util.HashMap;

/**
 * Plugin entry point; keeps a static handle so Lang and other code can reach the config.
 */
public class BoardGamesAPI extends BoardGame {

    public static BoardGamesAPI PLUGIN = null;
    public static HashMap<BoardGame, String> LANGUAGE = new HashMap<BoardGame, String>();

    private BoardGameConfig config;

    @Override
    public void onDisable() {

        super.onDisable();
    }

    @Override
    public void onEnable() {
        // Set first, because Lang.get reads the config through this field and would fail on null.
        PLUGIN = this; // Set static plugin.

        // Set config to a new BoardGameConfig
        config = new BoardGameConfig();
        // The config helper needs the plugin before the checks below use it.
        config.plugin = this;

        // Check the language files exist
        checkLanguage();

        // Check configuration settings
        checkConfig();

        // Check if Vault for prize money is active
        checkEconomy();

    }

    // Check Vault for economy enabled
    private void checkEconomy() {
        // Without an economy, prizes are switched off in the config so later prize code sees Vault
        // as false.
        if (!config.isEconomy()) {
            getLogger().severe(getDescription().getName() + " - No Vault dependency found, prizes disabled!");
            config.setConfig("Vault", false);
        }
    }

    // Check the configuration file exists
    private void checkConfig() {
        File config = new File(this.getDataFolder() + File.separator + "config.yml");
        if (!config.exists()) {
            // Writes the bundled default only when no config exists, so a user's edited config is
            // kept.
            this.saveDefaultConfig();
        }
    }

    // Check the language files exists
    private void checkLanguage() {
        boolean save = false;
        // Check to see if the files already exist
        File fileEN = new File(this.getDataFolder() + File.separator + "lang" + File.separator + "EN.lang");
        File fileHU = new File(this.getDataFolder() + File.separator + "lang" + File.separator + "HU.lang");
        File fileCN = new File(this.getDataFolder() + File.separator + "lang" + File.separator + "CN.lang");
        // If any one file is missing, all three are written again and the existing ones are
        // replaced.
        save = save | !fileEN.exists();
        save = save | !fileHU.exists();
        save = save | !fileCN.exists();
        if (save) {
            getLogger().info(this.getName() + " Creating language files...");
            this.saveResource("lang" + File.separator + "EN.lang", true);
            this.saveResource("lang" + File.separator + "HU.lang", true);
            this.saveResource("lang" + File.separator + "CN.lang", true);
            getLogger().info(this.getName() + " Language files saved.");
        }
    }

}
