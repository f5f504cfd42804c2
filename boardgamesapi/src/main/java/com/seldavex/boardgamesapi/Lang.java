/*
 * Supplies the plugin's chat messages as enum constants, each built from ChatColor codes and text
 * with printf-style placeholders such as %s, %d and %%. A caller gets a constant's text through
 * get, which reads the Config.Language setting from the configuration of BoardGamesAPI.PLUGIN. For
 * EN the built-in text is returned. For any other value, get reads lang/<value>.lang in the
 * plugin's data folder through getLanguage and, when a line names the constant, stores that line's
 * text in the constant's own field, the only state, shared by every caller of that constant.
 */
package com.seldavex.boardgamesapi;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.bukkit.ChatColor;

/**
 * Each constant's name is the key looked up in a language file, so renaming a constant means the
 * file's lines for it no longer match.
 */
public enum Lang {
	/**
	 * Placeholders are left for the caller to fill; %% is a literal percent sign, so
	 * FINISHED_HINT_ON passed to String.format with 25 reads "Hint mode on. Prize reduced by 25%"
	 * after the colour codes.
	 */
	FINISHED_HINT_ON(ChatColor.GOLD + "Hint mode on. Prize reduced by "
			+ ChatColor.GREEN + "%d%%"), PRIZE_AMOUNT(ChatColor.GOLD
			+ "Prize Amount: " + ChatColor.GREEN + "$%s"), TIME_BONUS(
			ChatColor.GOLD + "Time Bonus: " + ChatColor.GREEN + "$%d"), PRIZE_TOTAL(
			ChatColor.GOLD + "You were given a total of " + ChatColor.GREEN
					+ "%s"), ERROR(ChatColor.RED + "An error occured: "), FINISHED_CHECK_LOSS(
			ChatColor.GOLD + "For using check, you lost " + ChatColor.GREEN
					+ "$%d"), ALREADY_PLAYING(ChatColor.RED
			+ "You are already playing"), ALREADY_QUEUED(ChatColor.RED
			+ "You are already queued"), ALREADY_SPECTATOR(ChatColor.RED
			+ "Already spectating on " + ChatColor.GREEN + "%s"), WAIT(
			ChatColor.RED + "Wait a few seconds and try again"), EMPTY_INVENTORY(
			ChatColor.RED + "You must empty your inventory before playing"), NOT_BOARD(
			ChatColor.RED + "There is no board called " + ChatColor.GREEN + "%s"), MUST_BE_PLAYING(
			ChatColor.RED + "Must be playing, spectating or queued to use that"), HINTS_ALREADY_ON(
			ChatColor.RED + "Hint mode is already on"), HINTS_ON(
			ChatColor.GREEN + "Hint mode on"), REMOVED_FROM_QUEUE(
			ChatColor.RED + "Removed from the queue for " + ChatColor.GREEN
					+ "%s"), REMOVED_FROM_SPECTATOR(ChatColor.RED
			+ "You have finished spectating " + ChatColor.GREEN + "%s"), FINISHED_GAME(
			ChatColor.GREEN + "Game finished"), GAME_STARTED(ChatColor.GOLD
			+ "Game started on " + ChatColor.GREEN + "%s"), BOARD_AVAILABLE(
			ChatColor.GREEN + "%s" + ChatColor.GOLD
					+ " is now available.\nStarting game in..."), BOARD_NOT_USED(
			ChatColor.GREEN + "%s" + ChatColor.RED + " is not being played"), SPECTATE_JOIN(
			ChatColor.GOLD + "You have started spectating on " + ChatColor.GREEN
					+ "%s"), TITLE_BOARDS(ChatColor.GOLD + "=== Game Boards ==="), NO_BOARDS(
			ChatColor.RED + "There are no boards"), FINISHED_CONGRADS(
			ChatColor.GOLD + "Congradulations! Correct solution!"), FINISHED_COMPLETED(
			ChatColor.GOLD + "Completed: " + ChatColor.GREEN + "%s"
					+ ChatColor.GOLD + " on " + ChatColor.GREEN + "%s"
					+ ChatColor.GOLD + " in " + ChatColor.GREEN + " %s"
					+ ChatColor.GOLD + " minutes"), FINISHED_BROADCAST(
			ChatColor.GREEN + "%s" + ChatColor.GOLD + " finished "
					+ ChatColor.GREEN + "%s" + ChatColor.GOLD + " board on "
					+ ChatColor.GREEN + "%s" + ChatColor.GOLD + " in "
					+ ChatColor.GREEN + "%s" + ChatColor.GOLD + " minutes"), TITLE_GAME_INFO(
			ChatColor.GOLD + "=== Game Info ==="), PLAYING_ON(ChatColor.GOLD
			+ "You are " + ChatColor.GREEN + "%s" + ChatColor.GOLD + " on "
			+ ChatColor.GREEN + "%s"), CURRENT_PLAYER(ChatColor.GOLD
			+ "Player: " + ChatColor.GREEN + "%s"), GAME_DIFFICULTY(
			ChatColor.GOLD + "Difficulty: " + ChatColor.GREEN + "%s"), CURRENT_PLAY_TIME(
			ChatColor.GOLD + "Play time: " + ChatColor.GREEN + "%s"), QUEUE_TIME(
			ChatColor.GOLD + "Queued for: " + ChatColor.GREEN + "%s"), QUEUE_POSITION(
			ChatColor.GOLD + "Queue Size: " + ChatColor.GREEN + "%s/%s"), BOARD_BLOCKS_REMAINING(
			ChatColor.GOLD + "Blocks Remaining: " + ChatColor.GREEN + "%s"), CHECK_INCORRECT(
			ChatColor.RED + "Incorrect blocks: " + ChatColor.GREEN + "%s"), CHECK_CORRECT(
			ChatColor.GREEN + "Correct solution so far!"), QUEUE_JOIN(
			ChatColor.GOLD + "Joined the queue for " + ChatColor.GREEN + "%s"
					+ ChatColor.GOLD + ", position " + ChatColor.GREEN
					+ "%d/%d"), SOLUTION_NOT_CORRECT(ChatColor.RED
			+ "That's not right. Keep Trying."), ILLEGAL_MOVE(ChatColor.RED
			+ "Illegal move"), LEAVE_BOARD_PLAY(ChatColor.RED
			+ "Can't leave board while playing"), LEAVE_BOARD_SPECTATE(
			ChatColor.RED + "Can't leave board while spectating"), NO_TELEPORT(
			ChatColor.RED + "Can't teleport while playing"), TIMER_COLOR(
			ChatColor.DARK_AQUA + "%d"), BOARD_STATUS(ChatColor.RESET + "%s "
			+ ChatColor.GREEN + "%s "), PLUGIN_NAME(ChatColor.GOLD
			+ "==== %s ===="), PLUGIN_TITLE(ChatColor.GOLD
			+ "======== %s - %s ========\n" + ChatColor.GOLD + "= %s by %s =\n"
			+ ChatColor.GOLD + "=== Command aliases %s ==="), NO_PERMISSION(
			ChatColor.RED + "You do not have permissions to use this command"), RESET(
			ChatColor.GREEN + "Settings reloaded and boards reset"), BOARD_NO_NAME(
			ChatColor.RED + "You must type the name of the baord you wish to delete"), BOARD_IN_USE(
			ChatColor.RED + "Can't delete board while its being played"), BOARD_SET(
			ChatColor.GOLD + "Board " + ChatColor.GREEN + "%s" + ChatColor.GOLD
					+ " created"), CHECK_USE(ChatColor.GOLD
			+ "Total checks used: " + ChatColor.GREEN + "%s"), NOT_DIFFICULTY(
			ChatColor.RED + "You must enter correct difficulty - easy/medium/hard"), ALREADY_SPECTATING(
			ChatColor.RED + "You are already spectating"), KABOOM(ChatColor.RED
			+ "KABOOOM!"), BOARD_NAME_EXISTS(ChatColor.RED
			+ "There is already a bard with that name"), BOARD_CREATED(
			ChatColor.GOLD + "You have created board " + ChatColor.GREEN + "%s"), BOARD_DIMENSIONS(
			ChatColor.GOLD + "Dimensions: " + ChatColor.GREEN + "%d x %d"), BOARD_PROB(
			ChatColor.GOLD + "TNT probability: " + ChatColor.GREEN + "%d%%"), NOT_COMMAND(
			ChatColor.RED
					+ "Must enter correctly /tntsweeper setboard [boardtype] [boardname]"), BOARD_TO_BIG(
			ChatColor.RED + "That board is too big. Try somethign smaller. Max 100x100"), BOARD_PROB_TO_BIG(
			ChatColor.RED + "Probability too high. Max 0.5"), BOARD_NOT_CUSTOM(
			ChatColor.RED
					+ "Use /tntsweeper setboard custom [boardname] [h] [w] [p]]\n"
					+ "Exahmple /tntsweeper setboard custom MassiveBoard 70 50 0.15"), FINISHED_TELEPORT(
			ChatColor.GOLD + "You will be teleported in:"), MINES(ChatColor.GOLD
			+ "Number of mines: " + ChatColor.GREEN + "%s"), NOT_IN_GAME(
			"Command can only be used in-game"), TITLE_HIGHSCORE(ChatColor.GOLD
			+ "=== Best Times: " + ChatColor.GREEN + "%s" + ChatColor.GOLD
			+ " ==="), HIGHSCORE_PLAYER(ChatColor.GREEN + "%s: "
			+ ChatColor.RED + "%ds"), BOARD_DELETED(ChatColor.GOLD + "Board "
			+ ChatColor.GREEN + "%s" + ChatColor.GOLD + " deleted"), NO_MOVES(
			ChatColor.RED + "No More Moves"), AVAILABLE_MOVES(ChatColor.GOLD
			+ "Available Moves: " + ChatColor.GREEN + "%d"), COMPLETE_BONUS(
			ChatColor.GOLD + "Completion bonus: " + ChatColor.GREEN + "$%d"), QUEUE_DIFFICULTY(
			ChatColor.GOLD + "Queue Difficulty: " + ChatColor.GREEN + "%s"), LOBBY_SAVED(
			ChatColor.GOLD + "Lobby location saved"), CODEMAKER(
			ChatColor.GOLD + "Codemaker: " + ChatColor.GREEN + "%s"), CODEBREAKER(
			ChatColor.GOLD + "Codebreaker: " + ChatColor.GREEN + "%s"), QUEUED(
			"Queued"), SPECTATING("Spectating"), PLAYING("Playing"), VERSES(
			ChatColor.GOLD + "Versing: " + ChatColor.GREEN + "%s"), NO_REQUEST(
			ChatColor.RED + "There is no request to accept"), ALREADY_REQUESTED(
			ChatColor.RED + "That player already has a request pending"), ACCEPTED_REQUEST(
			ChatColor.GREEN + "%s" + ChatColor.GOLD
					+ " has accepted your request"), REJECT_REQUEST(
			ChatColor.GREEN + "%s" + ChatColor.RED + " rejected your request"), SET_CODE(
			ChatColor.GOLD + "Set a code then type " + ChatColor.GREEN
					+ "/mm setcode"), SET_GUESS(ChatColor.GOLD
			+ "Set your guess then type " + ChatColor.GREEN + "/mm guess"), NO_GUESS_BLOCKS(
			ChatColor.RED + "Fill all the blocks to make a guess"), NOT_CORRECT(
			ChatColor.RED + "Too bad. You didn't get the code right"), END_TURN(
			ChatColor.GOLD + "End of turn: " + ChatColor.GREEN + "%d."
					+ ChatColor.GOLD + " - here's your clue"), SET_CODE_SUCCESS(
			ChatColor.GREEN + "Code successfully set"), NOT_FILLED(
			ChatColor.RED + "All blocks must be filled in"), YOU("You"), WAIT_TURN(
			ChatColor.GOLD + "Waiting for Code Maker to set the code"), GET_TURNS(
			ChatColor.GOLD + "Number of turns: " + ChatColor.GREEN + "%d/12"), GAME_NOT_JOINED(
			ChatColor.RED + "You must join a board before you can play"), SWITCH_SIDES(
			ChatColor.GOLD + "Switching sides"), TIED_GAME(ChatColor.GOLD
			+ "Game Tied"), WINNER(ChatColor.GOLD + "You WIN!"), LOSER(
			ChatColor.GOLD + "You LOSE"), TOTAL_TURNS(ChatColor.GOLD
			+ "Number of Turns: " + ChatColor.GREEN + "%s: %d, %s: %d"), NO_PLAYER_NAME(ChatColor.RED
			+ "There is no player online by that name"), SEND_REQUEST(
			ChatColor.GREEN + "%s" + ChatColor.GOLD
					+ " wants to play MasterMined with you\n" + ChatColor.GOLD
					+ "Use /mastermined [accept/reject] to respond"), SENT_REQUEST(
			ChatColor.GOLD + "Request sent");

	/**
	 * Starts as the built-in text and is overwritten by get when a language file line matches.
	 * Nothing here restores the original, so later calls return the replacement even if
	 * Config.Language is set back to EN.
	 */
	private String string;

	private Lang(final String msg) {
		this.string = msg;
	}

	/**
	 * For a language other than EN, this reads the configuration and the whole language file on
	 * every call, then scans every line. The loop does not stop at a match, so when several lines
	 * name the same constant the last one wins. With a missing file or no matching line, the field
	 * is returned as it already stands.
	 */
	public String get() {
		final BoardGamesAPI BGAME = BoardGamesAPI.PLUGIN;
		final String defaultLang = BGAME.getConfig().getString("Config.Language");
		if ("EN".equals(defaultLang)) {
			return string;
		} else {
			// The path has no extension because getLanguage appends .lang, so a setting of FR
			// reads <data folder>/lang/FR.lang.
			final String langLoc = BGAME.getDataFolder() + File.separator
					+ "lang" + File.separator + defaultLang;
			final ArrayList<String> langList = this.getLanguage(langLoc);

			// Lines are expected as "NAME: text". A line without a colon compares only its first
			// character (a blank line nothing), which never matches a real constant name.
			int endIndex = 1;
			for (String s : langList) {
				if (s.contains(":")) {
					// indexOf takes the first colon, so in "ERROR: Code: 5" the key is ERROR and
					// the text keeps "Code: 5".
					endIndex = s.indexOf(":");
				} else {
					endIndex = Math.min(1, s.length());
				}

				// The comparison is exact and case-sensitive, so "wait: ..." does not match WAIT.
				// A key with a space before the colon does not match either.
				if (name().equals(s.subSequence(0, endIndex).toString())) {
					// Skips the colon and the one space that may follow it. For "WAIT: Try later"
					// the text is "Try later", and "WAIT:" gives an empty text.
					string = s.substring(s.startsWith(" ", endIndex + 1) ? endIndex + 2 : endIndex + 1);
				}
			}
		}
		return string;
	}

	/**
	 * Compares against the constant's declared name, not its message text; a null argument yields
	 * false instead of being dereferenced.
	 */
	public boolean equalsName(final String otherName) {
		return otherName == null ? false : name().equals(otherName);
	}

	/**
	 * Returns the file's lines in order without trimming, so a line with leading spaces keeps them
	 * and its key then fails to match. A failure to open or read is printed and not rethrown. The
	 * list comes back with the lines read before the failure, and is empty if the file could not
	 * be opened.
	 */
	private ArrayList<String> getLanguage(final String lang) {
		final ArrayList<String> list = new ArrayList<String>();
		try {

			FileInputStream fstream;
			fstream = new FileInputStream(lang + ".lang");

			final DataInputStream in = new DataInputStream(fstream);
			// InputStreamReader without a charset decodes with the platform default, so how
			// non-ASCII text in the file is read depends on the server's default encoding.
			final BufferedReader br = new BufferedReader(new InputStreamReader(
					in));
			String strLine;

			while ((strLine = br.readLine()) != null) {
				list.add(strLine);
			}
			// Closing the outer DataInputStream also closes the FileInputStream it wraps.
			in.close();

			return list;
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return list;
	}
}
