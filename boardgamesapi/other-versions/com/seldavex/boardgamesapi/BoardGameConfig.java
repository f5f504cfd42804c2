/*
 * Reads and writes the plugin's config.yml, with global options under "Config." keys and each
 * board under "Boards.<name>.". At startup, startPlugin writes defaults for the settings listed in
 * SETTING, turns off the Vault option when no economy provider is found, and copies a high-score
 * file if it is absent. Each board is stored as a "world,x,y,z" corner string, along with its
 * size, multiplier and optional prize and bonus maps. The end-of-game lobby is a six-field string
 * stored under the same key as the TELEPORT flag. Most setters save the file straight away.
 */
package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.Lang;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
     * The settings the owning plugin uses. Only these get defaults written by checkConfigFile, and
     * saveBoard, setLobby and the join checks act on a setting only when it is listed here.
     */
    public ArrayList<ConfigSetting> SETTING = new ArrayList<> ();
    
    /**
     * Each constant pairs its YAML key under "Config." with a default value. toString returns the
     * key, so concatenating a constant into a path, as in "Config." + key, yields for example
     * "Config.Announce".
     */
    public enum ConfigSetting {
        
        ANNOUNCE("Announce", true), LANGUAGE("Language", "EN"), DEFAULT_BOARD("DefaultBoard", "default"), DEFAULT_DIFFICULTY("DefaultDifficulty", "easy"), INVENTORY_JOIN("NoInvToJoin", false), ECONOMY("Vault", true), 
        END_TIMER("QueueCountDown", 3), HINT_MULTIPLIER("HintMultiplier", 0.5), BONUS_TIME("TimeBonus", new HashMap<String, Integer>()), PRIZES("Prizes", new HashMap<String, Integer>()), CHECK_LOSS("CheckUseLoss", 1), TELEPORT("EndTeleport", false);
        
        private String configName;
        private Object object;
        
        /**
         * Held separately by each constant and keyed by plugin instance, so each plugin using this
         * enum keeps its own map per setting; saveBoard reads the BONUS_TIME and PRIZES maps from
         * here.
         */
        public final HashMap <BoardGame, HashMap<ConfigSetting, HashMap<String, Integer>>> extras = new HashMap<BoardGame, HashMap<ConfigSetting, HashMap<String, Integer>>> ();
        
        
        private ConfigSetting(String configName, boolean b) {
            this.configName = configName;
            this.object = b;
        }
        
        private ConfigSetting(String configName, Vector v) {
            
            this.configName = configName;
            this.object = v;
        }
        
        private ConfigSetting(String configName, HashMap <String, Integer> p) {
            
            this.configName = configName;
            this.object = p;
            
        }
        
        private ConfigSetting(String configName, double d) {
            this.configName = configName;
            this.object = d;
        }

        
        private ConfigSetting(String configName, int i) {
            this.configName = configName;
            this.object = i;
        }
        
        private ConfigSetting(String configName, String s) {
            this.configName = configName;
            this.object = s;
        }
        
        @Override
        public String toString() {
            return this.configName;
        }
        
        public Object getValue() {
            return object;
        }
        
        /**
         * Throws a NullPointerException when no map was stored for p, so setExtras must run for
         * that plugin before saveBoard writes BONUS_TIME or PRIZES.
         */
        public HashMap<String, Integer> getExtras(BoardGame p) {
            return this.extras.get(p).get(this);
        }
        
        public void setExtras(BoardGame p, HashMap<String, Integer> v) {
            if (!this.extras.containsKey(this)) {
                this.extras.put(p, new HashMap<ConfigSetting, HashMap<String, Integer>> ());
                this.extras.get(p).put(this, new HashMap<String, Integer> ());
            }
            this.extras.get(p).put(this, v);
        }
        
    }
    
    /**
     * Gets the saved double value of a key
     * @param key Config key
     * @return Double - Saved value in config.yml
     */
    public double getConfigDbl(String key) {
        return plugin.getConfig().getDouble("Config."+ key);
    }
    
    
    /**
     * Size and multiplier values come from the board's own section; Bukkit's getInt and getDouble
     * give 0 when the key is absent.
     */
    public int getBoardHeight(String board) {
        return plugin.CONFIG.getBoardInt(board, "Size.H");
    }

    public int getBoardWidth(String board) {
        return plugin.CONFIG.getBoardInt(board, "Size.W");
    }
    
    public double getMultiplier(String board) {
        return plugin.CONFIG.getBoardDouble(board, "PrizeMultiplier");
    }
    
    public double getBoardProb(String board) {
        return plugin.CONFIG.getBoardDouble(board, "Size.Prob");
    }

    /**
     * key.toString() is the config name, so this reads "Config.<configName>".
     */
    public int getConfigInt(ConfigSetting key) {
        return plugin.getConfig().getInt("Config."+ key.toString());
    }
    
    private void checkLanguage () {
        if (!SETTING.contains(ConfigSetting.LANGUAGE)) return;
    }
    
    /**
     * Checks to make sure minimum required startup options are live
     */
    public void startPlugin() {
        // The order matters: config.yml must exist with its defaults before checkEconomy may
        // overwrite the Vault key, and the final saveConfig persists the in-memory config.
        checkConfigFile();
        checkEconomy();
        checkLanguage();
        checkScores();
        plugin.saveConfig();
    }
    
    private void checkScores () {
        File file = new File (plugin.getDataFolder() + File.separator + "highscores.yml");
        
        // saveResource is reached only when the file is absent, so existing high scores are not
        // overwritten despite the replace flag.
        if (file.exists()) return;
        
        plugin.LOG.info(plugin.CONFIG.getPluginName() + " Creating highscore file...");
        plugin.saveResource("highscores.yml", true);
        plugin.LOG.info(plugin.CONFIG.getPluginName() + " Highscore file saved.");
    }
    
    /**
     * Checks to see if config file exists, if not creates it.
     */
    private void checkConfigFile() {
        File file = new File(plugin.getDataFolder() + File.separator + "config.yml");
        if (!file.exists()) {
            plugin.LOG.info(getPluginName() + " Generating config.yml...");
            plugin.saveDefaultConfig();
            plugin.LOG.info(getPluginName() + " config.yml generated");
        }
        // Only settings listed in SETTING are filled in, and only when their key is absent from
        // the file on disk; existing values are kept.
        for (ConfigSetting setting : SETTING) {
            if (!isConfigMissing (setting.configName)) continue;
            // Map-valued settings are written as a plain on/off flag
            if (setting.getValue().getClass() == HashMap.class) {
                setConfig(setting.configName, true);
            } else setConfig (setting.configName, setting.getValue());
        }
    }
    
    private boolean isConfigMissing (String key) {
        // Loads config.yml from disk on each call rather than using the in-memory config; it still
        // sees earlier writes because setConfig saves right after each one.
        FileConfiguration f = YamlConfiguration.loadConfiguration(new File (plugin.getDataFolder(), "config.yml"));
        if (!f.contains("Config." + key)) return true;
        return false;
    }
    
    public String getPluginName () {
        return plugin.getDescription().getName();
    }
    
    public int getBoardInt (String board, String key) {
        return plugin.getConfig().getInt("Boards." + board + "." + key);
    }
    
    public double getBoardDouble (String board, String key) {
        return plugin.getConfig().getDouble("Boards." + board + "." + key);
    }
    
    public String getConfigString(ConfigSetting key) {
        return plugin.getConfig().getString("Config." + key.configName);
    }
    
    public boolean getConfigBool(ConfigSetting key) {
        // A missing or non-boolean value counts as true. For example, after setLobby stores
        // "world,12.5,64.0,-3.5,-91.23,10.5" under EndTeleport, this returns true for TELEPORT,
        // which lets getLobbyLocation go on to parse that string.
        if (!plugin.getConfig().isBoolean("Config." + key)) return true;
        return plugin.getConfig().getBoolean("Config." + key);
    }

    
    public boolean isBoard(String board) {
        return plugin.getConfig().contains("Boards."+ board);
    }
    
    public boolean hasBoards() {
        return plugin.getConfig().contains("Boards");
    }
    
    public Location getBoardCorner(String boardName) {
        // Parses the "world,x,y,z" string written by saveBoard. For example, "world,10,64,-5"
        // gives the block location (10, 64, -5) in that world. A missing board or a malformed
        // string ends in an exception.
        String loc = plugin.getConfig().getString("Boards."+ boardName +".Location");
        String[] locSplit = loc.split(",");
        return plugin.getServer().getWorld(locSplit[0]).getBlockAt(Integer.parseInt(locSplit[1]), Integer.parseInt(locSplit[2]), Integer.parseInt(locSplit[3])).getLocation();
    }
    
    public void saveBoard(Location loc, String boardname) {

        FileConfiguration config = plugin.getConfig();
        String world = loc.getWorld().getName();
        
        // Only block coordinates are stored, so the fractional part of loc is dropped.
        config.set("Boards."+ boardname + ".Location", world +","+ loc.getBlockX() +","+ loc.getBlockY() +","+ loc.getBlockZ());
        // The maps are this plugin's extras for BONUS_TIME and PRIZES, written only for settings
        // the plugin lists.
        if (SETTING.contains(ConfigSetting.BONUS_TIME)) config.set("Boards." + boardname + "." + ConfigSetting.BONUS_TIME.configName, ConfigSetting.BONUS_TIME.getExtras(plugin));
        if (SETTING.contains(ConfigSetting.PRIZES)) config.set("Boards." + boardname + "." + ConfigSetting.PRIZES.configName, ConfigSetting.PRIZES.getExtras(plugin));
        
        plugin.saveConfig();
    }
    
    public void help(Player player, Command cmd) {
        
        PluginDescriptionFile desc = plugin.getDescription();
        String version = desc.getVersion();
        String name = desc.getName();
        String description = desc.getDescription();
        // Takes the first author listed in the plugin description, so at least one must exist; the
        // format receives name, version, description, author and aliases in that order.
        String author = desc.getAuthors().get(0);
        List <String> aliases = cmd.getAliases();
        String help = String.format(Lang.PLUGIN_TITLE.get(), name, version, description, author, aliases);
        player.sendMessage(help);
    }
    
    public boolean isNearBoard(Player player, String board) {
        
        Location corner = getBoardCorner(board);
        // add changes the Location in place, which is harmless because getBoardCorner builds a new
        // one on each call; the player is measured against this offset point.
        Location local = corner.add(9.5, 6.0, 6.0);
        // Checked first because Bukkit's Location.distance throws for two locations in different
        // worlds.
        if (local.getWorld() != player.getWorld()) return false;
        if (local.distance(player.getLocation()) > 15) return false;
        return true;
    }
    
    public void setConfig(String key, Object setting) {
        // Every call saves the file, so each setting write reaches disk immediately.
        plugin.getConfig().set("Config." + key, setting);
        plugin.saveConfig();
    }
    
    public ConfigurationSection getBoardConfigSection() {
        return plugin.getConfig().getConfigurationSection("Boards");
    }

    /**
     * @return The String object of language
     */
    public String getLang() {
        return getConfigString(ConfigSetting.LANGUAGE);
    }
    
    private void checkEconomy() {
        if (!isEconomy()) {
            plugin.LOG.severe(plugin.getDescription().getName() + " - No Vault dependency found, prizes disabled!");
            
            // "Vault" is the ECONOMY setting's key, so getConfigBool(ECONOMY) returns false
            // afterwards.
            setConfig("Vault", false);
        }
    }

    /**
     * Returns false when Vault is absent or no Economy service is registered; otherwise it also
     * stores the provider in plugin.ECON as a side effect.
     */
    public boolean isEconomy() {
        if (plugin.getServer().getPluginManager().getPlugin("Vault") == null) return false;
        
        RegisteredServiceProvider<Economy> rsp = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        
        if (rsp == null) return false;
        
        plugin.ECON = rsp.getProvider();
        return plugin.ECON != null;
    }

    public String getDefaultBoard() {
        return plugin.CONFIG.getConfigString(ConfigSetting.DEFAULT_BOARD);
    }

    public String getDefaultDifficulty() {
        return getConfigString(ConfigSetting.DEFAULT_DIFFICULTY);
    }
    
    public void delBoard(Player player, String[] args) {
        
        // Expects exactly the subcommand followed by one board name, so args[1] is the board;
        // extra words are rejected as well.
        if (args.length != 2) {
            
            player.sendMessage(Lang.BOARD_NO_NAME.get());
            
            return;
        }
        
        String boardName = args[1];
        
        if (!isBoard(boardName)) {
            
            player.sendMessage(String.format(Lang.NOT_BOARD.get(), boardName));
            
            return;
        }
        
        // A board in use is refused, so a running game keeps its config section.
        if (plugin.isBoardUsed (boardName)) {
            
            player.sendMessage(Lang.BOARD_IN_USE.get());
            
            return;
        }

        // The board object is removed first. Setting the section to null then deletes it from the
        // config, which is saved, and setProtection runs only after the board is gone from both.
        plugin.GAMEBOARD.delBoard(boardName);

        plugin.getConfig().set("Boards." + boardName, null);
        plugin.saveConfig();
        plugin.GAMEBOARD.setProtection();

        player.sendMessage(String.format(Lang.BOARD_DELETED.get(), boardName));
    }
    
    public void setLobby(Player player) {
        
        // Does nothing, not even send a message, when TELEPORT is not among the listed settings.
        if (plugin.CONFIG.SETTING.contains(ConfigSetting.TELEPORT)) {
            
            String world = player.getWorld().getName();
            
            Location loc = player.getLocation();
            
            double yaw = loc.getYaw();
            double pitch = loc.getPitch();
            
            // x and z move to the block centre and y to the block floor; for example, x = 12.8
            // gives block 12 and then 12.5, and x = -3.2 gives block -4 and then -3.5.
            double x = loc.getBlockX() + 0.5;
            double y = loc.getBlockY();
            double z = loc.getBlockZ() + 0.5;
            
            DecimalFormat fmt = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)); //a decimal point whatever the locale, as parseDouble reads it
            
            // Each value is rounded to at most two decimals; for example, a yaw of -91.23456
            // becomes -91.23.
            yaw = Double.parseDouble(fmt.format(yaw));
            pitch = Double.parseDouble(fmt.format(pitch));
            x = Double.parseDouble(fmt.format(x));
            y = Double.parseDouble(fmt.format(y));
            z = Double.parseDouble(fmt.format(z));
            
            // The lobby string replaces TELEPORT's boolean under the same key; getLobbyLocation
            // reads the six comma-separated fields back in this order.
            setConfig(ConfigSetting.TELEPORT.configName, world + "," +  x + "," + y + "," + z + "," + yaw + "," + pitch);
            
            player.sendMessage(Lang.LOBBY_SAVED.get());
            
            plugin.saveConfig();
        }
    }
    
    public Location getLobbyLocation() {
        
        // Returns null only when EndTeleport holds boolean false; any non-boolean value, such as
        // the stored lobby string, goes on to be parsed.
        if (!plugin.CONFIG.getConfigBool(ConfigSetting.TELEPORT)) return null;
        
        String[] loc = plugin.CONFIG.getConfigString(ConfigSetting.TELEPORT).split(",");
        
        World world = plugin.getServer().getWorld(loc[0]);
        
        Location lobbyLoc = new Location (world, Double.parseDouble(loc[1]), Double.parseDouble(loc[2]), Double.parseDouble(loc[3]));
        
        // Yaw and pitch are parsed as floats because Location stores them as floats.
        lobbyLoc.setYaw(Float.valueOf(loc[4]));
        
        lobbyLoc.setPitch(Float.valueOf(loc[5]));
        
        return lobbyLoc;
    }

}
