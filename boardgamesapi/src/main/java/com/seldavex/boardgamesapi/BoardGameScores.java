/*
 * Keeps a per-difficulty table of at most five player scores in highscores.yml under the plugin
 * data folder, where a lower score ranks higher, and shows those tables to players as chat
 * messages. Each score is stored at the path difficulty.playerName, and every query rebuilds a
 * fresh map from the loaded configuration through getHighScores, so the in-memory configuration is
 * the one shared state. Writes go through setHighScore, which checks isHighScore and isScoresFull
 * before changing the configuration and saving it. givePrize pays money through the plugin's
 * economy hook and reports a failed deposit to the player.
 */
package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.Lang;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class BoardGameScores {
	private BoardGame plugin;
	private File highscore;
	/**
	 * Loaded once in the constructor; all reads use this in-memory copy, and the file is only
	 * rewritten by saveConfig.
	 */
	private FileConfiguration highscoreConfig;

	public BoardGameScores(BoardGame plgn) {
		plugin = plgn;
		highscore = new File(plugin.getDataFolder() + File.separator + "highscores.yml");
		highscoreConfig = YamlConfiguration.loadConfiguration(highscore);
	}

	/**
	 * Orders entries by ascending value, so after sorting the best (lowest) score comes first and
	 * the worst comes last.
	 */
	private class ByValue<K, V extends Comparable<V>> implements Comparator<Map.Entry<K, V>> {
		@Override
		public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
			return o1.getValue().compareTo(o2.getValue());
		}
	}

	public void setHighScore(Player player, String difficulty, int score) {
		String path = difficulty + "." + player.getName();
		boolean listed = highscoreConfig.contains(path);
		// A player already listed keeps his own score unless the new one is lower.
		if (isHighScore(difficulty, score) && (!listed || score < highscoreConfig.getInt(path))) {
			if (!listed && isScoresFull(difficulty)) {
				// When the table already holds five entries, the worst score is removed before the
				// new name is added, keeping each difficulty at five names.
				highscoreConfig.set(difficulty + "." + getLowestScore(difficulty).getKey(), null);
			}
			highscoreConfig.set(path, score);
			saveConfig();
		}
	}

	private Map.Entry<String, Integer> getLowestScore(String difficulty) {
		// Sorted ascending, so the last entry is the worst score; callers only use this when the
		// table is full and therefore not empty.
		List<Map.Entry<String, Integer>> sorted = sortByValue(getHighScores().get(difficulty));
		return sorted.get(sorted.size() - 1);
	}

	/**
	 * An I/O failure is only printed, so the in-memory scores stay changed even if the file was
	 * not written.
	 */
	private void saveConfig() {
		try {
			highscoreConfig.save(highscore);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void showHighScores(Player player) {
		// Only top-level keys are read, and each one is a difficulty name.
		Set<String> difficulties = highscoreConfig.getKeys(false);
		for (String diff : difficulties) {
			player.sendMessage(String.format(Lang.TITLE_HIGHSCORE.get(), diff));
			String highestPlayer = getHighestScore(diff);
			if (highestPlayer != "No Player") {
				int playerScore = getHighScores().get(diff).get(highestPlayer);
				player.sendMessage(String.format(Lang.HIGHSCORE_PLAYER.get(), highestPlayer, playerScore));
			}
		}

	}

	public void showHighScores(Player player, String difficulty) {
		player.sendMessage(String.format(Lang.TITLE_HIGHSCORE.get(), difficulty));
		// An unknown difficulty gives an empty map, so only the title is sent.
		List<Map.Entry<String, Integer>> sorted = sortByValue(getHighScores().getOrDefault(difficulty, new TreeMap<String, Integer>()));
		for (Map.Entry<String, Integer> s : sorted) {
			player.sendMessage(String.format(Lang.HIGHSCORE_PLAYER.get(), s.getKey(), s.getValue()));
		}
	}

	private <K, V extends Comparable<V>> List<Map.Entry<K, V>> sortByValue(Map<K, V> map) {
		List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
		Collections.sort(entries, new ByValue<K, V>());
		return entries;
	}

	/**
	 * Example: with five entries whose worst is 40, a score of 39 qualifies and 40 does not; with
	 * fewer than five entries any score qualifies.
	 */
	public boolean isHighScore(String difficulty, int score) {
		List<Map.Entry<String, Integer>> sorted = sortByValue(getHighScores().getOrDefault(difficulty, new TreeMap<String, Integer>()));
		if (sorted.size() == 0) {
			return true;
		}
		// Lower scores rank higher, so the last entry is the worst one
		Map.Entry<String, Integer> ws = sorted.get(sorted.size() - 1);
		if (!isScoresFull(difficulty)) {
			return true;
		}
		if (ws.getValue() > score) {
			return true;
		}
		return false;
	}

	public boolean isScoresFull(String difficulty) {
		if (getHighScores().getOrDefault(difficulty, new TreeMap<String, Integer>()).size() == 5) {
			return true;
		}
		return false;
	}

	private String getHighestScore(String difficulty) {
		String highest = "No Player";
		int score = 10000;
		for (String sPlayer : getHighScores().get(difficulty).keySet()) {
			if (getHighScores().get(difficulty).get(sPlayer) < score) {
				score = getHighScores().get(difficulty).get(sPlayer);
				highest = sPlayer;
			}
		}
		return highest;
	}

	/**
	 * Builds a new map on every call from the difficulty sections and their player keys, so
	 * changes made by set are seen at once.
	 */
	private TreeMap<String, TreeMap<String, Integer>> getHighScores() {
		TreeMap<String, TreeMap<String, Integer>> list = new TreeMap<String, TreeMap<String, Integer>>();
		Set<String> difficulties = highscoreConfig.getConfigurationSection(highscoreConfig.getCurrentPath())
				.getKeys(false);
		for (String diff : difficulties) {
			ConfigurationSection cs = highscoreConfig.getConfigurationSection(diff);
			list.put(diff, new TreeMap<String, Integer>());
			for (String playerName : cs.getKeys(false)) {
				list.get(diff).put(playerName, cs.getInt(playerName));
			}
		}
		return list;
	}

	public void givePrize(Player player, double totalPrize) {
		EconomyResponse r = plugin.ECON.depositPlayer(player.getName(), totalPrize);
		if (!r.transactionSuccess()) {
			player.sendMessage(String.format(Lang.ERROR.get(), r.errorMessage));

		}

	}
}
