package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.BGBoard;
import com.seldavex.boardgamesapi.interfaces.BGCommands;
import com.seldavex.boardgamesapi.interfaces.BGGame;
import com.seldavex.boardgamesapi.interfaces.BGListener;
import com.seldavex.boardgamesapi.interfaces.BGMain;
import com.seldavex.boardgamesapi.interfaces.Lang;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds all game state in memory for every board. Settings and requests are keyed by Player, while
 * saved locations and inventories are keyed by player name and boards by board name.
 */
public class BoardGame extends JavaPlugin implements BGMain {

	/**
	 * A player counts as joined while a key exists here (see isJoined). Every value is stored as a
	 * String, and flags are stored as "true"/"false".
	 */
	private final HashMap<Player, EnumMap<BoardGameGame.SETTING, String>> playerSettings = new HashMap<Player, EnumMap<BoardGameGame.SETTING, String>>();
	public Player NEXT_PLAYER;
	private final HashMap<String, Location> playerLocation = new HashMap<String, Location>();
	private final HashMap<String, ItemStack[]> playerInventory = new HashMap<String, ItemStack[]>();
	/**
	 * List order is queue order. Index 0 is the next player (see getNextPlayer and updateQueue).
	 */
	private final HashMap<String, ArrayList<Player>> boardQueue = new HashMap<String, ArrayList<Player>>();
	/**
	 * A board is in use while its list is non-empty. leaveGame clears the list rather than
	 * removing it. The first element is where teleportToBoard sends a player.
	 */
	private final HashMap<String, ArrayList<Location>> playableLocations = new HashMap<String, ArrayList<Location>>();
	private final ArrayList<Location> boardProtection = new ArrayList<Location>();
	/**
	 * Maps each requester to the players it has invited.
	 */
	private final HashMap<Player, ArrayList<Player>> requestedPlayers = new HashMap<Player, ArrayList<Player>>();
	private final HashMap<String, HashMap<Player, Integer>> boardTurns = new HashMap<String, HashMap<Player, Integer>>();

	public Logger LOG = Logger.getLogger("Minecraft");

	public Economy ECON = null;

	public BoardGame PLUGIN;
	public HashMap<String, Integer> END_TIMER = new HashMap<String, Integer>();
	public HashMap<String, Integer> SWAP_TIMER = new HashMap<String, Integer>();
	public HashMap<String, Integer> GAME_TIMER = new HashMap<String, Integer>();

	public BoardGameConfig CONFIG;
	public BGListener LISTENER;
	public BGGame GAME;
	public BGBoard GAMEBOARD;
	public BGCommands COMMANDS;

	public boolean RESTARTING;

	/**
	 * Stores player inventories.
	 * 
	 * @return The playerInventory HashMap.
	 */
	public HashMap<String, ItemStack[]> getPlayerInventory() {
		return this.playerInventory;
	}

	/**
	 * Rejects a request that was sent to a player.
	 * 
	 * @param player
	 *            The player that rejects a request.
	 */
	public void rejectRequest(Player player) {
		if (!isRequested(player)) {
			player.sendMessage(Lang.NO_REQUEST.get());
			return;
		}
		
		// isRequested has just confirmed that a requester exists. If several players invited this
		// one, the one found first in HashMap iteration order is the one rejected.
		Player requester = getRequester(player);
		ArrayList<Player> requesters = getRequestedPlayers().get(requester);
		requesters.remove(player);
		requester.sendMessage( String.format(Lang.REJECT_REQUEST.get(), player.getName()));
		player.sendMessage( String.format(Lang.REJECT_REQUEST.get(), Lang.YOU.get()));
	}

	/**
	 * Checks if a player has received a request to a game from another player.
	 * 
	 * @param player
	 *            The player.
	 * @return True if a player has received an invite.
	 */
	public boolean isRequested(Player player) {
		if (getRequestedPlayers().isEmpty())
			return false;

		for (Player p : getRequestedPlayers().keySet()) {
			ArrayList<Player> invited = getRequestedPlayers().get(p);
			if (invited.contains(player))
				return true;
		}
		return false;
	}

	/**
	 * Gets the requesting player of a request sent to a player.
	 * 
	 * @param player
	 *            the player that has a request.
	 * @return the requester.
	 */
	public Player getRequester(Player player) {
		for (Player requester : getRequestedPlayers().keySet()) {
			for (Player requested : getRequestedPlayers().get(requester)) {
				if (player.equals(requested))
					return requester;
			}
		}
		return null;
	}

	/**
	 * Gets the turn count for the player's game.
	 * 
	 * @param player
	 *            The player
	 * @return the player's turn count.
	 */
	public int getTurn(Player player) {
		// TURN must hold an integer string. If it is unset, Integer.valueOf receives null and
		// throws NumberFormatException.
		return Integer.valueOf(getSetting(player, BoardGameGame.SETTING.TURN));
	}

	/**
	 * Gets the player's 1v1 opponent.
	 * 
	 * @param player
	 *            The player.
	 * @return The player's opponent.
	 */
	public Player getOpponent(Player player) {
		String name = getSetting(player, BoardGameGame.SETTING.OPPONENT);
		if (name == null)
			return null;
		// Bukkit returns null when no online player matches, so an opponent who has logged off
		// reads as no opponent.
		return getServer().getPlayer(name);
	}

	/**
	 * Clears all playerSettings, playerLocations, playerInventories,
	 * board_queues, playableLocations and the board protection.
	 */
	public void clearAll() {
		// requestedPlayers, boardTurns and the timer maps are not cleared here.
		getPlayerSettings().clear();
		this.playerLocation.clear();
		this.playerInventory.clear();
		getBoardQueue().clear();
		this.playableLocations.clear();
		this.boardProtection.clear();
	}

	/**
	 * Sets a player's setting.
	 * 
	 * @param player
	 *            the player to set the setting.
	 * @param s
	 *            the setting/key to set.
	 * @param data
	 *            the data to store in the setting.
	 */
	public void set(Player player, BoardGameGame.SETTING s, String data) {

		// The settings map is created on first write, so any call to set marks the player as
		// joined. Stored null values still leave the key present; getSetting reports them as null.
		if (!getPlayerSettings().containsKey(player)) {
			getPlayerSettings().put(player, new EnumMap<BoardGameGame.SETTING, String>(BoardGameGame.SETTING.class));
		}
		getPlayerSettings().get(player).put(s, data);

	}

	/**
	 * Sets a game board at the player's location.
	 * 
	 * @param player
	 *            The player that sets the board.
	 * @param args
	 *            The command arguments; the second one overrides the default
	 *            board.
	 */
	public void setBoard(Player player, String[] args) {
		// args[0] is not read. The board size comes from args[1] when present, otherwise from the
		// configured default.
		String size = CONFIG.getConfigString(BoardGameConfig.ConfigSetting.DEFAULT_BOARD);
		if (args.length > 1)
			size = args[1];

		CONFIG.saveBoard(player.getLocation(), size);
		GAMEBOARD.setBoard( player.getLocation());
		player.sendMessage( String.format(Lang.BOARD_SET.get(), size));
	}

	/**
	 * Gets the formatted time.
	 * 
	 * @param player
	 *            the player to get the time of.
	 * @return the formatted time of player.
	 */
	public String getTime(Player player) {
		// time is in minutes, and the fractional part is converted to seconds. For example, 2.5
		// gives "2:30", 3.05 gives "3:03" and 75.5 gives "75:30". Minutes are never wrapped into
		// hours.
		double time = getTimeDiff(player);
		double seconds = (time - (int) time) * 60;
		String strTime;

		if (seconds < 10) {
			strTime = (int) time + ":0" + (int) seconds;
		} else {
			strTime = (int) time + ":" + (int) seconds;
		}
		return strTime;
	}

	/**
	 * Gets the time difference for the player.
	 * 
	 * @param player
	 *            The player who's time is getting compared.
	 * @return the time difference in minutes.
	 */
	public double getTimeDiff(Player player) {
		String _startTime = getSetting(player, BoardGameGame.SETTING.STARTTIME);
		// STARTTIME must be in the same pattern that getTimeNow writes. Both sides use the default
		// time zone, so the difference stays consistent.
		DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date startTime = null, endTime;
		endTime = new Date();
		try {
			startTime = format.parse(_startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long diff = endTime.getTime() - startTime.getTime();
		// Milliseconds to minutes, for example 90,000 ms becomes 1.5.
		return (double) diff / (60 * 1000);
	}

	/**
	 * Gets the current time.
	 * 
	 * @return the current time.
	 */
	public String getTimeNow() {
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * Checks if a player is queued for a board.
	 * 
	 * @param player
	 *            the player to check.
	 * @return true if a player us queued.
	 */
	public boolean isPlayerQueued(Player player) {
		// A player with no settings entry reports false even if it appears in a queue list.
		if (!getPlayerSettings().containsKey(player))
			return false;
		for (String board : getBoardQueue().keySet()) {
			ArrayList<Player> queue = getBoardQueue().get(board);

			for (Player p : queue) {
				if (p.equals(player)) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Checks if a player has joined the game.
	 * 
	 * @param player
	 *            the player to check.
	 * @return True is a player has joined the game.
	 */
	public boolean isJoined(Player player) {
		if (getPlayerSettings().containsKey(player))
			return true;
		return false;
	}

	/**
	 * Checks if the player has hints on.
	 * 
	 * @param player
	 *            the player that has hints on.
	 * @return True if a player has hints on.
	 */
	public boolean isHintOn(Player player) {
		if (getPlayerSettings().get(player).get(BoardGameGame.SETTING.HINT) == "true")
			return true;
		return false;
	}

	/**
	 * Sets the player's location.
	 * 
	 * @param player
	 *            the player who's location will be saved.
	 */
	public void setLocation(Player player) {
		// With an opponent, both players' current locations are saved together. Otherwise only the
		// caller's location is saved.
		Player opp = getOpponent(player);
		if (opp != null) {
			if (!(getBoardTurns().containsKey(player) | getBoardTurns().containsKey(opp))) {
				this.playerLocation.put(player.getName(), player.getLocation());
				this.playerLocation.put(opp.getName(), opp.getLocation());
			}
		} else
			this.playerLocation.put(player.getName(), player.getLocation());
	}

	/**
	 * Sets the hint data to on.
	 * 
	 * @param player
	 *            the player to set.
	 */
	public void setHintsOn(Player player) {
		// Requires an existing settings entry. Unlike set, this does not create one.
		getPlayerSettings().get(player).put(BoardGameGame.SETTING.HINT, "true");

	}

	/**
	 * Sets the hint data to off.
	 * 
	 * @param player
	 *            the player to set.
	 */
	public void setHintsOff(Player player) {
		getPlayerSettings().get(player).put(BoardGameGame.SETTING.HINT, "false");
	}

	/**
	 * Removes the player from the queue.
	 * 
	 * @param player
	 *            the player to remove
	 */
	public void leaveQueue(Player player) {

		// BOARD must name a board that has a queue. remove drops the first occurrence and does
		// nothing if the player is absent.
		String name = getSetting(player, BoardGameGame.SETTING.BOARD);
		ArrayList<Player> players = getBoardQueue().get(name);
		players.remove(player);
		if (isSpectating(player))
			set(player, BoardGameGame.SETTING.STATUS, null);
	}

	/**
	 * Removes all data related to a BoardGame game.
	 * 
	 * @param player
	 *            the player that leaves the game.
	 */
	public void leaveGame(Player player) {
		// The board name is read before anything is cleared, because the player's settings are
		// removed only at the end.
		String boardName = getSetting(player, BoardGameGame.SETTING.BOARD);

		// Clearing OPPONENT here means the opponent cleanup below does not run for a player who
		// still has outstanding requests.
		if (this.requestedPlayers.containsKey(player)) {
			this.requestedPlayers.remove(player);
			set(player, BoardGameGame.SETTING.OPPONENT, null);
		}

		if (getOpponent(player) != null) {
			Player opp = getOpponent(player);

			removeAllSpectators(boardName);
			restoreInventory(opp);
			teleportLastLocation(opp);

			// Clearing the list in place makes isBoardUsed report false for this board. The list
			// must already exist for boardName.
			this.playableLocations.get(boardName).clear();
			this.playerInventory.remove(opp.getName());
			this.playerLocation.remove(opp.getName());
			this.playerSettings.remove(opp);
		}

		if (this.boardTurns.containsKey(boardName)) {
			boardTurns.get(boardName).remove(player);
		}

		if (isPlayerQueued(player)) {
			leaveQueue(player);
		}

		if (isPlaying(player)) {
			removeAllSpectators(getSetting(player, BoardGameGame.SETTING.BOARD));

			restoreInventory(player);
			teleportLastLocation(player);

			this.playableLocations.get(boardName).clear();
			this.playerInventory.remove(player.getName());
			this.playerLocation.remove(player.getName());

		}
		
		// END_TIMER is left in place. Player settings go last because every step above reads
		// BOARD, OPPONENT or STATUS through getSetting.
		this.GAME_TIMER.remove(boardName);
		this.SWAP_TIMER.remove(boardName);
		this.playerSettings.remove(player);

	}

	/**
	 * Removes the player from spectating the game.
	 * 
	 * @param player
	 *            the player to remove.
	 */
	public void leaveSpectate(Player player) {
		// teleportLastLocation also consumes the saved location. Boolean.valueOf(null) is false,
		// so unset flight settings turn flight off.
		teleportLastLocation(player);
		// A queued player keeps its settings, with only SPECTATOR reset, so it stays in the queue
		// checks. Anyone else loses all settings.
		if (isPlayerQueued(player)) {
			player.setAllowFlight(Boolean.valueOf(getSetting(player, BoardGameGame.SETTING.FLIGHTMODE)));
			player.setFlying(Boolean.valueOf(getSetting(player, BoardGameGame.SETTING.FLYING)));

			getPlayerSettings().get(player).put(BoardGameGame.SETTING.SPECTATOR, "false");
		} else {
			player.setAllowFlight(Boolean.valueOf(getSetting(player, BoardGameGame.SETTING.FLIGHTMODE)));
			player.setFlying(Boolean.valueOf(getSetting(player, BoardGameGame.SETTING.FLYING)));
			getPlayerSettings().remove(player);
		}
	}

	/**
	 * Gets a player's game settings.
	 * 
	 * @param player
	 *            the player to get the settings from.
	 * @param s
	 *            the key for the set.
	 * @return The data stored to the SETTING type.
	 */
	public String getSetting(Player player, BoardGameGame.SETTING s) {
		// Returns null both when the key is absent and when null was stored.
		if (!getPlayerSettings().containsKey(player))
			return null;
		if (getPlayerSettings().get(player).containsKey(s))
			return getPlayerSettings().get(player).get(s);
		return null;
	}

	/**
	 * Removes the player in front of the queue.
	 * 
	 * @param boardName
	 *            the queue to remove.
	 */
	public void updateQueue(String boardName) {
		// A queue that exists but is empty makes remove(0) throw IndexOutOfBoundsException, so
		// callers must only call this with a non-empty queue.
		if (getBoardQueue().containsKey(boardName)) {
			ArrayList<Player> queue = this.boardQueue.get(boardName);
			queue.remove(0);
		}
	}

	/**
	 * Checks if a player is playing.
	 * 
	 * @param player
	 *            the player to check.
	 * @return true if the player is playing.
	 */
	public boolean isPlaying(Player player) {
		if (!getPlayerSettings().containsKey(player))
			return false;
		if (getSetting(player, BoardGameGame.SETTING.STATUS) != "playing") {
			return false;
		}
		return true;
	}

	/**
	 * Shows the information about current status of the BoardGame game.
	 * 
	 * @param player
	 *            player who's information will be displayed.
	 */
	public void showInfo(Player player) {
		// Later checks override earlier ones: playing beats queued/spectating, which beats
		// spectating alone. The default is QUEUED even when none of them apply.
		String board = getSetting(player, BoardGameGame.SETTING.BOARD);
		String status = Lang.QUEUED.get();
		if (isSpectating(player))
			status = Lang.SPECTATING.get();
		if (isPlayerQueued(player) && (isSpectating(player)))
			status = Lang.QUEUED.get() + '/' + Lang.SPECTATING.get();
		if (isPlaying(player))
			status = Lang.PLAYING.get();

		player.sendMessage( String.format(Lang.PLUGIN_NAME.get(), CONFIG.getPluginName()));
		player.sendMessage( Lang.TITLE_GAME_INFO.get());
		player.sendMessage( String.format(Lang.PLAYING_ON.get(), status, board));
		if (isSpectating(player))
			showInfoSpectator(player, board);
		if (isPlayerQueued(player))
			showInfoQueued(player, board);
		if (isPlaying(player))
			showInfoPlayer(player, board);

	}

	/**
	 * Shows information about the game the player is spectating for.
	 * 
	 * @param player
	 *            the player to show board info to.
	 * @param board
	 *            the board to retrieve the information.
	 */
	private void showInfoSpectator(Player player, String board) {
		// The play time shown is the board player's, not the spectator's.
		Player curPlayer = this.getBoardPlayer(board);
		String time = getTime(curPlayer);
		player.sendMessage( String.format(Lang.CURRENT_PLAYER.get(), curPlayer.getName()));
		if (getBoardDifficulty(board) != null) {
			String difficulty = getBoardDifficulty(board);
			player.sendMessage( String.format(Lang.GAME_DIFFICULTY.get(), difficulty));
		}
		player.sendMessage( String.format(Lang.CURRENT_PLAY_TIME.get(), time));
	}

	/**
	 * Shows information about the game the player is queued for.
	 * 
	 * @param player
	 *            the player to show board info to.
	 * @param board
	 *            the board to retrieve the information.
	 */
	private void showInfoQueued(Player player, String board) {
		String time = getTime(player);
		if (getBoardDifficulty(board) != null) {
			String difficulty = getBoardDifficulty(board);
			player.sendMessage( String.format(Lang.QUEUE_DIFFICULTY.get(), difficulty));
		}
		player.sendMessage( String.format(Lang.QUEUE_TIME.get(), time));
		// getQueuePosition is 1-based.
		player.sendMessage( String.format(Lang.QUEUE_POSITION.get(),getQueuePosition(player, board), getQueueSize(board)));
	}

	/**
	 * Shows information about the current game the player is in.
	 * 
	 * @param player
	 *            the player to show board info to.
	 * @param board
	 *            the board to retrieve the information.
	 */
	private void showInfoPlayer(Player player, String board) {
		String time = getTime(player);
		if (getBoardDifficulty(board) != null) {
			// The board difficulty only decides whether the line is shown. The value printed is
			// the player's own DIFFICULTY.
			String difficulty = getSetting(player, BoardGameGame.SETTING.DIFFICULTY);
			player.sendMessage( String.format(Lang.GAME_DIFFICULTY.get(), difficulty));
		}
		player.sendMessage( String.format(Lang.CURRENT_PLAY_TIME.get(), time));
		// Zero counts are not shown.
		if (GAME.getNumPairs(board) != 0)
			player.sendMessage( String.format(Lang.AVAILABLE_MOVES.get(), GAME.getNumPairs(board)));
		if (GAME.getRemainingBlocks(board) != 0)
			player.sendMessage( String.format(Lang.BOARD_BLOCKS_REMAINING.get(), GAME.getRemainingBlocks(board)));
	}

	/**
	 * Gets the list of boards with BoardGame games.
	 * 
	 * @return the list of boards.
	 */
	public String getBoardList() {
		String boardlist = "";
		String status = "";
		if (!CONFIG.hasBoards()) {
			boardlist = Lang.NO_BOARDS.get();
			return boardlist;
		}

		// Only the top-level keys of the board section are listed.
		for (String board : CONFIG.getBoardConfigSection().getKeys(false)) {
			status = getBoardAvailability(board);
			boardlist += String.format(Lang.BOARD_STATUS.get(), board, status);
		}

		return String.format(Lang.PLUGIN_NAME.get(), CONFIG.getPluginName()) + " \n" + Lang.TITLE_BOARDS.get() + "\n" + boardlist;
	}

	/**
	 * Joins the player as a spectator.
	 * 
	 * @param player
	 *            the player to join as a spectator.
	 * @param board
	 *            the board to spectate.
	 */
	public void joinSpectate(Player player, String board) {
		if (!getPlayerSettings().containsKey(player))
			getPlayerSettings().put(player, new EnumMap<BoardGameGame.SETTING, String>(BoardGameGame.SETTING.class));

		// Flight state is saved before joining so that leaveSpectate and teleportLastLocation can
		// restore it.
		String flying = String.valueOf(player.isFlying());
		String flightMode = String.valueOf(player.getAllowFlight());
		set(player, BoardGameGame.SETTING.FLYING, flying);
		set(player, BoardGameGame.SETTING.FLIGHTMODE, flightMode);

		set(player, BoardGameGame.SETTING.BOARD, board);
		set(player, BoardGameGame.SETTING.SPECTATOR, "true");
		// Saves the current location for teleportLastLocation to return to.
		setLocation(player);
	}

	/**
	 * Removes all spectators from spectating a board.
	 * 
	 * @param board
	 *            The board to remove the spectators from.
	 */
	public void removeAllSpectators(String board) {

		// Copy the keys, leaveSpectate may remove entries from the settings.
		for (Player p : new ArrayList<Player>(getPlayerSettings().keySet())) {
			if (isSpectating(p)) {
				if (board.equals(getSpectatingBoard(p)))
					leaveSpectate(p);
			}
		}

	}

	/**
	 * Stores the players current inventory.
	 * 
	 * @param player
	 *            The player that's inventory will be saved.
	 */
	public void setInventory(Player player) {
		ItemStack[] items;
		items = player.getInventory().getContents();
		if (!this.playerInventory.containsKey(player.getName()))
			this.playerInventory.put(player.getName(), new ItemStack[items.length]);
		this.playerInventory.put(player.getName(), items);
	}

	/**
	 * Checks if a player's inventory is empty.
	 * 
	 * @param player
	 *            A player's inventory.
	 * @return Returns true if the inventory is empty.
	 */
	public boolean isInventoryEmpty(Player player) {
		ItemStack[] items;
		items = player.getInventory().getContents();
		// Empty means every slot is null.
		for (ItemStack item : items) {
			if (item != null)
				return false;
		}
		return true;
	}

	/**
	 * Gets the player's last location.
	 * 
	 * @param player
	 *            The player that contains the location.
	 * @return The player's last location
	 */
	public Location getPlayerLocation(Player player) {
		return this.playerLocation.get(player.getName());
	}

	/**
	 * Checks if a player is spectating a game.
	 * 
	 * @param player
	 *            The player to check.
	 * @return true if a player is spectating.
	 */
	public boolean isSpectating(Player player) {
		if (!getPlayerSettings().containsKey(player))
			return false;
		if (getSetting(player, BoardGameGame.SETTING.SPECTATOR) != "true")
			return false;
		return true;
	}

	/**
	 * Gets the position in the queue the player is in.
	 * 
	 * @param player
	 *            The player.
	 * @param board
	 *            The board to check the queue.
	 * @return the position from the queue.
	 */
	public int getQueuePosition(Player player, String board) {
		ArrayList<Player> queue = this.boardQueue.get(board);
		int pos = queue.indexOf(player);
		// 1-based position. A player not in the queue gives indexOf -1, which becomes 0.
		return ++pos;
	}

	/**
	 * Restores a player's inventory.
	 * 
	 * @param player
	 *            The player's invetory to restore.
	 */
	public void restoreInventory(Player player) {

		Inventory inventory = player.getInventory();
		// setInventory must have run first, otherwise items is null. The saved entry is not
		// removed here; leaveGame removes it.
		ItemStack[] items = this.playerInventory.get(player.getName());

		// The inventory is cleared first, so slots beyond the saved array end up empty.
		inventory.clear();
		for (int i = 0; i < items.length; i++)
			inventory.setItem(i, items[i]);

	}

	/**
	 * Updates the player's inventory with the player's itemStack in the player's
	 * hand.
	 * 
	 * @param player
	 *            the player who's inventory will be updated.
	 */
	public void updateInventory(Player player) {
		// Writes the held item back into its slot, then resends the inventory to the client.
		player.getInventory().setItem(player.getInventory().getHeldItemSlot(), player.getItemInHand());
		player.updateInventory();
	}

	/**
	 * Teleports the player to the last location before getting teleported.
	 * 
	 * @param player
	 *            the player who's location will be teleported.
	 */
	public void teleportLastLocation(Player player) {
		Location location = this.playerLocation.get(player.getName());
		// A configured lobby location overrides the saved location.
		if (CONFIG.getLobbyLocation() == null)
			player.teleport(location);
		else
			player.teleport(CONFIG.getLobbyLocation());

		if (getSetting(player, BoardGameGame.SETTING.FLIGHTMODE) != null) {
			player.setAllowFlight(Boolean.valueOf(getSetting(player, BoardGameGame.SETTING.FLIGHTMODE)));
			player.setFlying(Boolean.valueOf(getSetting(player, BoardGameGame.SETTING.FLYING)));
		}

		// The saved location is dropped after the teleport, so it is used once.
		this.playerLocation.remove(player.getName());
	}

	/**
	 * Gets the next player from the queue and returns it.
	 * 
	 * @param boardName
	 *            Board to check the queue.
	 * @return the next player in line to play.
	 */
	public Player getNextPlayer(String boardName) {
		// The board must have a queue entry. Returns null when the queue is empty.
		if (!this.boardQueue.get(boardName).isEmpty())
			return this.boardQueue.get(boardName).get(0);
		return null;
	}

	/**
	 * Teleports a player to a BoardGame game board.
	 * 
	 * @param board
	 *            the board to teleport to.
	 * @param player
	 *            the player to teleport.
	 */
	public void teleportToBoard(String board, Player player) {
		player.teleport(playableLocations.get(board).get(0));
		if (getSetting(player, BoardGameGame.SETTING.FLYING) != null) {
			player.setAllowFlight(true);
			player.setFlying(true);
		}
	}

	/**
	 * Gets the board a player is currently spectating.
	 * 
	 * @param player
	 *            the player to retrieve the board.
	 * @return the board the player is currently spectating.
	 */
	public String getSpectatingBoard(Player player) {
		return getSetting(player, BoardGameGame.SETTING.BOARD);
	}

	/**
	 * Checks if a board is used for playing a BoardGame game.
	 * 
	 * @param board
	 *            the board to check.
	 * @return true if the board is used for playing the game.
	 */
	public boolean isBoardUsed(String board) {
		if (!playableLocations.containsKey(board))
			return false;
		if (playableLocations.get(board).isEmpty())
			return false;
		return true;
	}

	/**
	 * Checks if the board is complete.
	 * 
	 * @param board
	 *            the board to check.
	 * @return true if the board has no spaces left.
	 */
	public boolean isBoardComplete(String board) {
		for (Location l : playableLocations.get(board)) {
			// Type id 0 is air. Any air block among the playable locations means the board is not
			// complete.
			if (l.getBlock().getTypeId() == 0)
				return false;
		}
		return true;
	}

	/**
	 * Checks if a block in a BoardGame game board, is a required position to match
	 * the solution.
	 * 
	 * @param board
	 *            the board that contains the required position.
	 * @param target
	 *            the target block to check.
	 * @return false if the block is not a required position.
	 */
	public boolean isPlayLocation(String board, Block target) {
		if (playableLocations.get(board).contains(target.getLocation()))
			return true;
		return false;
	}

	/**
	 * Checks if the current puzzle matches the puzzle solution.
	 * 
	 * @param sol
	 *            the solution.
	 * @param current
	 *            the puzzle to check.
	 * @return true if every digit of the solution matches the puzzle.
	 */
	public boolean isSolution(String sol, String current) {
		// Compares character by character over the length of sol. current must be at least that
		// long, and any extra characters are ignored. getNumericValue returns -1 for characters
		// without a numeric value, so two such characters compare as equal. For example, "1203"
		// against "12034" returns true.
		int num1 = 0, num2 = 0;
		for (int i = 0; i < sol.length(); i++) {
			num1 = Character.getNumericValue(sol.charAt(i));
			num2 = Character.getNumericValue(current.charAt(i));
			if (num1 != num2) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks if the block is a required position for the BoardGame game play.
	 * 
	 * @param block
	 *            the block to check.
	 * @return true if the block is a required position.
	 */
	public boolean isBoardProtected(Block block) {
		if (this.getBoardProtection().contains(block.getLocation()))
			return true;
		return false;
	}

	/**
	 * Checks if there is any queues waiting.
	 * 
	 * @param board
	 *            the board to check.
	 * @return true if there is a queue.
	 */
	public boolean isBoardQueued(String board) {
		if (getBoardQueue().isEmpty())
			return false;
		if (getBoardQueue().containsKey(board)) {
			if (this.boardQueue.get(board).isEmpty())
				return false;
		} else
			return false;
		return true;
	}

	/**
	 * Gets the availability of a certain board.
	 * 
	 * @param board
	 *            the board to check.
	 * @return the current status of the board.
	 */
	public String getBoardAvailability(String board) {
		String status = "";
		// An unused board always reports "(Available)". A used board with no queue entry reports
		// "(Queued: 0)".
		if (isBoardUsed(board)) {
			if (!getBoardQueue().isEmpty() && getBoardQueue().containsKey(board)) {
				status = " (Queued: " + getQueueSize(board) + ")";
			} else
				status = "(Queued: 0)";
		} else
			status = "(Available)";
		return status;
	}

	/**
	 * Gets how many players are in the queue for the given board.
	 * 
	 * @param board
	 *            the board to check.
	 * @return the number of players in the queue for the given board.
	 */
	public int getQueueSize(String board) {
		// The board must have a queue entry.
		ArrayList<Player> queue = this.boardQueue.get(board);
		return queue.size();
	}

	/**
	 * Gets the current player that is playing the BoardGame game on the given board.
	 * 
	 * @param board
	 *            the board to get the current player of the game.
	 * @return the current player.
	 */
	public Player getBoardPlayer(String board) {
		for (Player p : getPlayerSettings().keySet()) {
			if (isPlaying(p) && board.equals(getSetting(p, BoardGameGame.SETTING.BOARD)))
				return p;
		}
		return null;
	}

	/**
	 * Gets the difficulty level of the board given.
	 * 
	 * @param board
	 *            The board to check from.
	 * @return The difficulty levels.
	 */
	public String getBoardDifficulty(String board) {
		for (Player p : getPlayerSettings().keySet()) {
			if (getSetting(p, BoardGameGame.SETTING.BOARD) == board)
				return getSetting(p, BoardGameGame.SETTING.DIFFICULTY);
		}
		return null;
	}

	/**
	 * Checks if the difficulty is valid.
	 * 
	 * @param difficulty
	 *            the difficulty to check.
	 * @return true if the difficulty is valid.
	 */
	public boolean isDifficulty(String difficulty) {
		// Only exact lowercase values pass, so "Easy" is rejected.
		if (difficulty == null)
			return false;
		if (difficulty.equals("easy"))
			return true;

		if (difficulty.equals("medium"))
			return true;

		if (difficulty.equals("hard"))
			return true;

		return false;
	}

	/**
	 * Gets the boardProtection locations.
	 * 
	 * @return the ArrayList containing protected locations.
	 */
	public ArrayList<Location> getBoardProtection() {
		return this.boardProtection;
	}

	/**
	 * Gets the ArrayList containing all the locations that are required for the
	 * given board.
	 * 
	 * @return the ArrayList containing the required locations.
	 */
	public HashMap<String, ArrayList<Location>> getPlayableLocations() {
		return this.playableLocations;
	}

	/**
	 * Reloads the BoardGame game plugin.
	 */
	public void reload() {
		// The config is reloaded before the disable/enable pair runs. RESTARTING is true only
		// while that pair runs here. If either call throws, it stays true.
		reloadConfig();
		RESTARTING = true;
		onDisable();
		onEnable();
		RESTARTING = false;
	}

	/**
	 * Gets a HashMap of the requested players from each player.
	 * 
	 * @return the requestedPlayers HashMap.
	 */
	public HashMap<Player, ArrayList<Player>> getRequestedPlayers() {
		return this.requestedPlayers;
	}

	/**
	 * Gets a HashMap of all players and their respective turn order.
	 * 
	 * @param boardName
	 *            the board to get the turn order of.
	 * @return boardTurns HashMap
	 */
	public HashMap<Player, Integer> getBoardTurns(String boardName) {
		// Creates an empty map on first access, so this never returns null. Calling it also
		// registers the board name as a key.
		if (!this.boardTurns.containsKey(boardName))
			this.boardTurns.put(boardName, new HashMap<Player, Integer>());
		return this.boardTurns.get(boardName);
	}
	
	/**
	 * Gets a HashMap containing all SETTINGs per player.
	 * 
	 * @return playerSettings HashMap.
	 */
	public HashMap<Player, EnumMap<BoardGameGame.SETTING, String>> getPlayerSettings() {
		return this.playerSettings;
	}

	/**
	 * Gets a HashMap containing a list of players for each board game game.
	 * 
	 * @return the board_queue HashMap.
	 */
	public HashMap<String, ArrayList<Player>> getBoardQueue() {
		return this.boardQueue;
	}

	/**
	 * Gets a HashMap containing a HashMap of players and their turn order for each
	 * board.
	 * 
	 * @return the boardTurns HashMap.
	 */
	public HashMap<String, HashMap<Player, Integer>> getBoardTurns() {
		return this.boardTurns;
	}
}
