package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.Lang;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class BoardGameScores
{
    public BoardGame plugin;
    private FileConfiguration highscoreConfig;
    private File highscore;

    public BoardGameScores(BoardGame plugin)
    {
        this.plugin = plugin;
        // The file is read on every construction, so each showScores call sees the latest saved
        // scores.
        this.highscore = new File(this.plugin.getDataFolder()+File.separator+"highscores.yml");
        this.highscoreConfig = YamlConfiguration.loadConfiguration(highscore);
    }

    public void setHighScore(Player player, String board, int seconds)
    {

        String path = board + "." + player.getName();
        boolean listed = highscoreConfig.contains(path);
        // A player already listed keeps his own time unless the new one is faster.
        if(isHighScore(board, seconds) && (!listed || seconds < highscoreConfig.getInt(path)))
        {
            if(!listed && isScoresFull(board))
            {
                // When the table is full, the slowest entry is removed before adding the new time
                // so the board keeps five.
                Entry lowest = getLowestScore(board);
                highscoreConfig.set(board + "." + lowest.getKey(), null); //set the old high score to null
            }
            //set the new high score
            highscoreConfig.set(path, seconds); //set the new high score
            saveConfig();
        }
    }

    private Entry<String, Integer> getLowestScore(String board)
    {
        Map<String, Integer> boardScores = getHighScores().get(board); //get the high scores for the given difficulty

        List<Entry<String, Integer>> sortedlist = sortByValue(boardScores); //sort the scores list

        // Times sort ascending, so the last entry is the slowest, the one to evict.
        Entry<String,Integer> lowestScore = sortedlist.get(sortedlist.size()-1); //get the worst score, the longest time is last (ascending order)

        return lowestScore;
    }

    private void saveConfig()
    {
        try {
            highscoreConfig.save(highscore);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showHighScores(Player player)
    {
        // getCurrentPath on the root is the root path, so this lists the top-level board sections.
        Set<String> scores = highscoreConfig.getConfigurationSection(highscoreConfig.getCurrentPath()).getKeys(false);//get the section root

        for(String board : scores)//go through each of the difficulty roots
        {
            player.sendMessage(String.format(Lang.TITLE_HIGHSCORE.get(), board)); //show the difficulty title
            String highestScore = getHighestScore(board);//get the highest score name for the current difficulty"
            // The "No Player" comparison uses reference equality and relies on the same literal
            // being returned when no score beats the starting bound.
            if(highestScore != "No Player")
            {
                int scoreTime = getHighScores().get(board).get(highestScore); //get the score time for the difficulty by getting the score
                //send the score message
                player.sendMessage(String.format(Lang.HIGHSCORE_PLAYER.get(), highestScore, scoreTime));
            }
        }
    }

    public void showHighScores(Player player, String board)
    {
        player.sendMessage(String.format(Lang.TITLE_HIGHSCORE.get(), board));
        Map <String, Integer> scoreSection = getHighScores().getOrDefault(board, new TreeMap<String, Integer>());
        List <Entry <String, Integer>> entries = sortByValue(scoreSection);
        for(Entry <String, Integer> score : entries)
        {
            player.sendMessage(String.format(Lang.HIGHSCORE_PLAYER.get(), score.getKey(), score.getValue()));
        }
    }

    private <K, V extends Comparable<V>> List<Entry<K, V>> sortByValue(Map<K, V> map)
    {
        List<Entry<K, V>> list = new ArrayList<Map.Entry<K, V>>(map.entrySet());

        Collections.sort(list, new ByValue());

        return list;
    }

    private class ByValue <K, V extends Comparable<V>> implements Comparator<Entry<K, V>>
    {

        @Override
        public int compare(Entry<K, V> entry1, Entry<K, V> entry2)
        {
            // Lower seconds sort first, so the fastest time leads.
            return (entry1.getValue().compareTo(entry2.getValue()));//sort by value (score) (ascending order)
        }

    }

    public boolean isHighScore(String board, int score)
    {
        // A board with no section yet counts as an empty table.
        Map<String, Integer> scoreSection = getHighScores().getOrDefault(board, new TreeMap<String, Integer>());//get the score section for the given difficulty

        List<Entry<String, Integer>> entries = sortByValue(scoreSection);//sort by score

        if(entries.size() == 0){return true;}//if there are no scores yet then yes it is a highscore for sure

        Entry<String,Integer> lowestScore =entries.get(entries.size()-1); //get the worst score, the longest time is last (ascending order)

        // Fewer than five stored scores always admits a new one; equal to the slowest does not.
        if(!isScoresFull(board)){return true;}//if there isn't 5 scores already then yes it is a highscore for sure

        if(lowestScore.getValue() > score)//if the lowest score is bigger than the new score
        {
            return true; //return yes this is a new highscore
        }
        return false;//return no this isn't a new highscore
    }

    public boolean isScoresFull(String board)
    {

        Map<String, Integer> scoreSection = getHighScores().getOrDefault(board, new TreeMap<String, Integer>());//get the score section for the difficulty

        // Exactly five counts as full; the limit is only kept because setHighScore evicts one
        // before adding.
        if(scoreSection.size() == 5)//if there is already 5 scores
        {
            return true;//return yes there is already 5 scores
        }
        else
        {
            return false;//return no there isn't already 5 scores
        }
    }

    private String getHighestScore(String board)
    {
        String name = "No Player";
        // The starting bound of 10000 seconds means slower times never count as the best and the
        // name stays "No Player".
        int seconds = 10000;

        for(String player : getHighScores().get(board).keySet()) //go through all of the players in the given score section
        {
            if(getHighScores().get(board).get(player) < seconds)//if that players time is faster than the current time
            {
                seconds = getHighScores().get(board).get(player); //set the new time
                name = player; //set the name of the fastest time
            }
        }

        return name;//return the name of the player
    }

    private TreeMap<String, TreeMap<String, Integer>> getHighScores() //get the high score values as a map
    {

        // A TreeMap keeps boards and names in sorted key order; this is rebuilt from the file on
        // every call.
        TreeMap<String, TreeMap<String, Integer>> scores = new TreeMap<String, TreeMap<String, Integer>>(); //total map {board, {name, time}}

        Set<String> scoreSectionRoot = highscoreConfig.getConfigurationSection(highscoreConfig.getCurrentPath()).getKeys(false); //get the sections path (highscore path)

        for(String score : scoreSectionRoot)//go through each of the score sections
        {
            // Each top-level key is assumed to be a section; a plain value there would give a null
            // section.
            ConfigurationSection scoreSection = highscoreConfig.getConfigurationSection(score); //get the section using the difficulty as the path
            scores.put(score, new TreeMap<String, Integer>()); //add the difficulty as a treeMap
            Set<String> boardPlayers = scoreSection.getKeys(false); //get all of the scores without going deeper into the tree
            for(String player : boardPlayers)//go through each player who completed the difficulty
            {
                scores.get(score).put(player, scoreSection.getInt(player)); //add the player and time
            }
        }
        return scores;
    }
}
