package com.seldavex.boardgamesapi.interfaces;

import com.seldavex.boardgamesapi.BoardGamesAPI;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.bukkit.ChatColor;

// Enum to get Language based on user config else defaults to EN
public enum Lang {
	/**
	 * Each constant holds the English text; Lang.get swaps it for a translation from the language
	 * file named in the config.
	 */
	FINISHED_HINT_ON(ChatColor.GOLD + "Hint mode on. Prize reduced by " + ChatColor.GREEN + "%d%%"), // lost money based on hint mode
	PRIZE_AMOUNT(ChatColor.GOLD + "Prize Amount: " + ChatColor.GREEN + "$%s"), // Prize amount for completing the board
	TIME_BONUS(ChatColor.GOLD + "Time Bonus: " + ChatColor.GREEN + "$%d"), // time bonus
	PRIZE_TOTAL(ChatColor.GOLD + "You were given a total of " + ChatColor.GREEN + "%s"), // total money far complkeing the board
	ERROR(ChatColor.RED + "An error occured: "), // error message
	FINISHED_CHECK_LOSS(ChatColor.GOLD + "For using check, you lost " + ChatColor.GREEN + "$%d"), // hwo much you lsot by using check
	ALREADY_PLAYING(ChatColor.RED + "You are already playing"), // already playing - cannot start another game
	ALREADY_QUEUED(ChatColor.RED + "You are already queued"), // You are already queued - you cannot queue for another board
	ALREADY_SPECTATOR(ChatColor.RED + "Already spectating on " + ChatColor.GREEN + "%s"), // Already spectatoring - you cannot spectate another board
	WAIT(ChatColor.RED + "Wait a few seconds and try again"), // generic for when a player must wait before running a command
	EMPTY_INVENTORY(ChatColor.RED + "You must empty your inventory before playing"), // player must join wiht empty inventory
	NOT_BOARD(ChatColor.RED + "There is no board called " + ChatColor.GREEN + "%s"), // specidifed board does not exist
	MUST_BE_PLAYING(ChatColor.RED + "Must be playing, spectating or queued to use that"), // player must be qeued to use command
	HINTS_ALREADY_ON(ChatColor.RED + "Hint mode is already on"), // hint mode already on
	HINTS_ON(ChatColor.GREEN + "Hint mode on"), // hint mode on
	REMOVED_FROM_QUEUE(ChatColor.RED + "Removed from the queue for " + ChatColor.GREEN + "%s"), // removed from queue
	REMOVED_FROM_SPECTATOR(ChatColor.RED + "You have finished spectating " + ChatColor.GREEN + "%s"), // removed from specatoring
	FINISHED_GAME(ChatColor.GREEN + "Game finished"), // game finished
	GAME_STARTED(ChatColor.GOLD + "Game started on " + ChatColor.GREEN + "%s"), // Game stated
	BOARD_AVAILABLE(ChatColor.GREEN + "%s" + ChatColor.GOLD + " is now available.\nStarting game in..."), // Board available after previous game has finished
	BOARD_NOT_USED(ChatColor.GREEN + "%s" + ChatColor.RED + " is not being played"), // board is not being played
	SPECTATE_JOIN(ChatColor.GOLD + "You have started spectating on " + ChatColor.GREEN + "%s"), // started spectating
	TITLE_BOARDS(ChatColor.GOLD + "=== Game Boards ==="), // The title of listing of the boards
	NO_BOARDS(ChatColor.RED + "There are no boards"), // no boards to list
	FINISHED_CONGRADS(ChatColor.GREEN + "Congradulations! Correct solution!"),
	FINISHED_COMPLETED(
			ChatColor.GOLD + "Completed: " + ChatColor.GREEN + "%s" + ChatColor.GOLD + " on " + ChatColor.GREEN
					+ "%s" + ChatColor.GOLD + " in " + ChatColor.GREEN + " %s" + ChatColor.GOLD + " minutes"), // completed game in...
	FINISHED_BROADCAST(
			ChatColor.GREEN + "%s" + ChatColor.GOLD + " finished " + ChatColor.GREEN + "%s" + ChatColor.GOLD
					+ " board on " + ChatColor.GREEN + "%s" + ChatColor.GOLD + " in " + ChatColor.GREEN + "%s"
					+ ChatColor.GOLD + " minutes"), // Broadcsat hwo finished
	TITLE_GAME_INFO(ChatColor.GOLD + "=== Game Info ==="), // title of the game info
	PLAYING_ON (ChatColor.GOLD + "You are " + ChatColor.GREEN + "%s" + ChatColor.GOLD +" on "+ChatColor.GREEN + "%s"),	//	are playing on
	CURRENT_PLAYER(ChatColor.GOLD + "Player: " + ChatColor.GREEN +"%s"),	// current player info
	GAME_DIFFICULTY(ChatColor.GOLD + "Difficulty: " + ChatColor.GREEN + "%s"),	// game difficulty
	CURRENT_PLAY_TIME(ChatColor.GOLD + "Play time: " + ChatColor.GREEN + "%s"),   // currnet play time
	QUEUE_TIME(ChatColor.GOLD + "Queued for: " + ChatColor.GREEN + "%s"), // how long queued
	QUEUE_POSITION(ChatColor.GOLD + "Queue Size: " + ChatColor.GREEN + "%s/%s"), // size of the queue
	BOARD_BLOCKS_REMAINING(ChatColor.GOLD + "Blocks Remaining: " + ChatColor.GREEN + "%s"),	// Blocks left to remove
	CHECK_INCORRECT(ChatColor.RED + "Incorrect blocks: " + ChatColor.GREEN + "%s"),
	CHECK_CORRECT(ChatColor.GREEN + "Correct solution so far!"),
	QUEUE_JOIN(ChatColor.GOLD+"Joined the queue for "+ChatColor.GREEN+"%s"+ChatColor.GOLD+", position " + ChatColor.GREEN + "%d/%d"),	// joined the queue
	SOLUTION_NOT_CORRECT(ChatColor.RED + "That's not right. Keep Trying."),
	ILLEGAL_MOVE(ChatColor.RED + "Illegal move"), // Illegal move
	LEAVE_BOARD_PLAY(ChatColor.RED + "Can't leave board while playing"), // Cannot leave board as already playing
	LEAVE_BOARD_SPECTATE(ChatColor.RED + "Can't leave board while spectating"), // Cannot leave board as spectating
	NO_TELEPORT(ChatColor.RED + "Can't teleport while playing"), // can't teleport as still playing
	TIMER_COLOR(ChatColor.DARK_AQUA + "%d"),	// Vlaue that is coloured
	BOARD_STATUS(ChatColor.RESET + "%s " + ChatColor.GREEN + "%s "), // Board Status
	PLUGIN_NAME(ChatColor.GOLD + "==== %s ===="), // Plugin Name Startup
	PLUGIN_TITLE(ChatColor.GOLD + "======== %s - %s ========\n" + ChatColor.GOLD + "= %s by %s =\n" + ChatColor.GOLD
			+ "=== Command aliases %s ==="), // Plugin title startup message
	NO_PERMISSION(ChatColor.RED + "You do not have permissions to use this command"), // No permission
	RESET(ChatColor.GREEN + "Settings reloaded and boards reset"), // Reset
	BOARD_NO_NAME(ChatColor.RED + "You must type the name of the baord you wish to delete"), // When removing a board withtout giving a name
	BOARD_IN_USE(ChatColor.RED + "Can't delete board while its being played"), // Board beign played - cannot delete
	BOARD_SET(ChatColor.GOLD + "Board " + ChatColor.GREEN + "%s" + ChatColor.GOLD + " created"), // Board has been created
	CHECK_USE(ChatColor.GOLD + "Total checks used: " + ChatColor.GREEN + "%s"),	// total checks used
	NOT_DIFFICULTY(ChatColor.RED + "You must enter correct difficulty - easy/medium/hard"),	// wrong difficulty for that game
	ALREADY_SPECTATING(ChatColor.RED + "You are already spectating"),	//Already spectating
	KABOOM(ChatColor.RED + "KABOOOM!"), // clicked on TNT
	BOARD_NAME_EXISTS(ChatColor.RED + "There is already a bard with that name"), // Board already exists - cannot recreate this board
	BOARD_CREATED(ChatColor.GOLD + "You have created board " + ChatColor.GREEN + "%s"), // board created
	BOARD_DIMENSIONS(ChatColor.GOLD + "Dimensions: " + ChatColor.GREEN + "%d x %d"),	// baords dimensions
	BOARD_PROB(ChatColor.GOLD + "TNT probability: " + ChatColor.GREEN + "%d%%"),	// TNT probability
	NOT_COMMAND(ChatColor.RED +"Must enter correctly /tntsweeper setboard [boardtype] [boardname]"), // isn't a correct command
	BOARD_TO_BIG(ChatColor.RED + "That board is too big. Try somethign smaller. Max 100x100"),	//board too big
	BOARD_PROB_TO_BIG(ChatColor.RED + "Probability too high. Max 0.5"),		// probabolty too high
	BOARD_NOT_CUSTOM(ChatColor.RED + "Use /tntsweeper setboard custom [boardname] [h] [w] [p]]\nExahmple /tntsweeper setboard custom MassiveBoard 70 50 0.15"),	// if the setting board woudlent' accept the inputs
	FINISHED_TELEPORT(ChatColor.GOLD + "You will be teleported in:"), // teleporting you shortly
	MINES(ChatColor.GOLD + "Number of mines: " + ChatColor.GREEN + "%s"), // number of mines
	NOT_IN_GAME("Command can only be used in-game"), // If its a player command and not from console
	TITLE_HIGHSCORE(ChatColor.GOLD + "=== High Scores: " + ChatColor.GREEN + "%s" + ChatColor.GOLD + " ==="),
	HIGHSCORE_PLAYER(ChatColor.GREEN + "%s: " + ChatColor.RED + "%ds"),
	BOARD_DELETED(ChatColor.GOLD + "Board " + ChatColor.GREEN + "%s" + ChatColor.GOLD + " deleted"), // Bord has been deleted
	NO_MOVES(ChatColor.RED + "No More Moves"),	// finished when no moves
	AVAILABLE_MOVES(ChatColor.GOLD + "Available Moves: " + ChatColor.GREEN + "%d"),	// # of moves available
	COMPLETE_BONUS(ChatColor.GOLD + "Completion bonus: "+ChatColor.GREEN+"$%d"),
	QUEUE_DIFFICULTY(ChatColor.GOLD + "Queue Difficulty: "+ChatColor.GREEN+"%s"),// diffictulty for queue
	LOBBY_SAVED(ChatColor.GOLD + "Lobby location saved"),	//lobby saved
	CODEMAKER(ChatColor.GOLD + "Codemaker: " + ChatColor.GREEN + "%s"),	// cdoemekaer is ...
	CODEBREAKER(ChatColor.GOLD + "Codebreaker: " + ChatColor.GREEN + "%s"),	// codebreaker is ...
	QUEUED("Queued"),	// what the status is
	SPECTATING("Spectating"),	// spectating the board
	PLAYING("Playing"),	// playing the board
	VERSES(ChatColor.GOLD + "Versing: " + ChatColor.GREEN + "%s"),	// playing against..
	NO_REQUEST(ChatColor.RED + "There is no request to accept"), //	no pending request
	ALREADY_REQUESTED(ChatColor.RED + "That player already has a request pending"),	// requested someone to play
	ACCEPTED_REQUEST(ChatColor.GREEN + "%s" + ChatColor.GOLD + " has accepted your request"),	//player accepts
	REJECT_REQUEST(ChatColor.GREEN + "%s" + ChatColor.RED + " rejected your request"),	// player rejects
	SET_CODE(ChatColor.GOLD+"Set a code then type "+ChatColor.GREEN+"/mm setcode"), // get the code maker to setyour code
	SET_GUESS(ChatColor.GOLD+"Set your guess then type "+ChatColor.GREEN+"/mm hint"), // get code breaker to set the guess
	NO_GUESS_BLOCKS(ChatColor.RED + "Fill all the blocks to make a guess"), // have to fill in all the blocks
	NOT_CORRECT(ChatColor.RED + "Too bad. You didn't get the code right"), // code was not guessed
	END_TURN(ChatColor.GOLD + "End of turn: " + ChatColor.GREEN + "%d."+ChatColor.GOLD+" - here's your clue"),	// clue
	SET_CODE_SUCCESS(ChatColor.GREEN + "Code successfully set"),	// code successfully set
	NOT_FILLED(ChatColor.RED + "All blocks must be filled in"),	//must fill all blocks
	YOU("You"),
	WAIT_TURN(ChatColor.GOLD + "Waiting for Code Maker to set the code"),	// wainyting for code maker to set the code
	GET_TURNS(ChatColor.GOLD + "Number of Turns: "+ ChatColor.GREEN + "%d/12"),	// numnber of turns taken
	GAME_NOT_JOINED(ChatColor.RED + "You must join a board before you can play"),	// game wasn't joined
	SWITCH_SIDES(ChatColor.GOLD + "Switching sides"),
	TIED_GAME(ChatColor.GOLD + "Game Tied"),
	WINNER(ChatColor.GOLD + "You WIN!"),
	LOSER(ChatColor.GOLD + "You LOSE"),
	TOTAL_TURNS(ChatColor.GOLD + "Total Turns: " + ChatColor.GREEN + "%s: %d, %s: %d"),
	NO_PLAYER_NAME(ChatColor.RED + "There is no player online by that name"), // No such player online
	SEND_REQUEST(ChatColor.GREEN+"%s"+ChatColor.GOLD+" wants to play MasterMined with you\n"  // reqest for match making
			+ ChatColor.GOLD +"Use /mastermined [accept/reject] to respond"),
	SENT_REQUEST(ChatColor.GOLD + "Request sent"), // sent a request when match making
	BLUE(ChatColor.BLUE + "Blue"),
	RED(ChatColor.RED + "Red"),
	BONUS(ChatColor.GOLD + "Bonus: "),	//	bonus score
	SCORE(ChatColor.GREEN + "Score: %d"),	// score
	/**
	 * Filled with an int by the main timer, so the translation has to keep exactly one %d as well.
	 */
	TIMER_REMAINING(ChatColor.RED + "%d Seconds remaining"),	// seconds remaining of turn
	TIMER_FINISHED(ChatColor.RED + "Times Up!");	// you hit 0

	private String string;

	@Override
	public String toString() {
		return string;
	}

	private Lang(final String string) {
		this.string = string;
	}

	// GEt the language setting; a found translation replaces the stored text
	public String get() {
		// Check plugin
		BoardGamesAPI plugin = BoardGamesAPI.PLUGIN;

		// Get language based on config settings
		String setting = plugin.getConfig().getString("Config.Language");
		// EN returns the built-in text without reading a file; any other value, null included,
		// opens lang/<setting>.lang.
		if ("EN".equals(setting)) {
			return string;
		}

		// Otherwise loop through file to get translation.
		ArrayList<String> language = getLanguage(
				plugin.getDataFolder() + File.separator + "lang" + File.separator + setting);
		for (String languages : language) {
			// A line with no colon is compared by its first character only (a blank line by none),
			// and that never equals a constant name longer than one letter.
			int index = Math.min(1, languages.length());
			if (languages.contains(":")) {
				index = languages.indexOf(":");
			}
			// Expected line form is NAME: text; the text starts after the colon and the one space
			// that may follow it, for example "WAIT: Warte" gives "Warte", and "WAIT:" an empty text.
			if (!this.name().equals(languages.subSequence(0, index).toString())) {
				continue;
			} else {
				// The translation overwrites the stored field, so the English text is gone until
				// reload, and a later matching line wins.
				string = languages.substring(languages.startsWith(" ", index + 1) ? index + 2 : index + 1);
			}
		}
		return string;
	}

	// Checks whether the given name matches this constant's name.
	public boolean equalsName(String otherName) {
		// A null name never matches.
		return otherName == null ? false : this.name().equals(otherName);
	}

	// Reads all lines of the given language file
	private ArrayList<String> getLanguage(String language) {
		ArrayList<String> languageFile = new ArrayList<String>();
		try {
			// The .lang extension is added here, so callers pass the path without it.
			FileInputStream fstream = new FileInputStream(language + ".lang");
			DataInputStream in = new DataInputStream(fstream);
			// Reads with the platform's default charset, so a file in a different encoding may
			// come out garbled.
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null) {
				languageFile.add(strLine);
			}
			in.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return languageFile;
	}

}
