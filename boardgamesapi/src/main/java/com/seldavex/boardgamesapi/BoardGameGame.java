/*
 * Runs a player's path through a board game on a Bukkit server: joining with positional arguments,
 * checks and queueing, starting, opponent requests, spectating, finishing and stopping. Almost all
 * state lives in the plugin as per-player string settings plus shared maps (board queues,
 * requested players, end timers); this class keeps only each player's command order. joinGame
 * stores defaults and arguments, then calls startGame, which drops the player's outgoing requests
 * and asks canPlay; canPlay either approves an immediate start or queues the player, sending a
 * request when a human opponent is named. stopGame and stopAllGames unwind these states, and the
 * plugin's restarting flag decides whether a finished board waits on an end timer.
 */
package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.BGGame;
import com.seldavex.boardgamesapi.interfaces.Lang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Game-specific steps are reached through plugin.GAME (playerDefaults, startItems, givePrizes,
 * stopGame), while the shared flow is written here.
 */
public abstract class BoardGameGame implements BGGame {
	
	/**
	 * Keys under which per-player values are stored as strings through plugin.set and read back
	 * with getSetting; a command order lists these keys to map command arguments by position.
	 */
	public enum SETTING {
		BOARD,
		PUZZLE,
		SOLUTION,
		GAMEMODE,
		DIFFICULTY,
		HINT,
		STARTTIME,
		CHECKS,
		LOCATION,
		STATUS,
		SPECTATOR,
		FLYING,
		PLAYERNUMBER,
		FLIGHTMODE,
		COMMAND,
		TURN,
		OPPONENT,
	}
	
	/**
	 * The lowercase text, not the constant name, is what gets stored in the STATUS setting, e.g.
	 * "queued" rather than "QUEUED".
	 */
	public enum STATUS {
		PLAYING("playing"),
		JOINING("joining"),
		QUEUED("queued"),
		SPECTATING("spectating");
		
		String STRING;
		STATUS(String str) {
			this.STRING = str;
		}
		
		public String toString(){
			return STRING;
		}
		
	}

	/**
	 * Per-player list of settings filled from command arguments; entry 0 takes args[1]. A player
	 * with no entry has every argument after the first ignored.
	 */
	private HashMap<Player, List<SETTING>> commandOrder = new HashMap<Player, List<SETTING>>();
	/**
	 * Every method dereferences this, so it must be assigned before any call.
	 */
	public BoardGame plugin;
	
	public void joinGame(Player player, String[] args) {
		// A playing, queued or spectating player gets canPlay's refusal before his settings are
		// touched, so he keeps his board, difficulty, opponent and game.
		if (plugin.isPlaying(player) || plugin.isPlayerQueued(player) || plugin.isSpectating(player)) {
			canPlay(player);
			return;
		}
		//set default settings
		plugin.GAME.playerDefaults(player, args);
		// Both flight states are stored as "true" or "false" at join time, before startGame
		// changes location or inventory.
		plugin.set(player, SETTING.FLYING, String.valueOf(player.isFlying()));
		plugin.set(player, SETTING.FLIGHTMODE, String.valueOf(player.getAllowFlight()));
		
		//update settings with args
		for (int i = 1; i < args.length && getCommandOrder(player) != null && i <= getCommandOrder(player).size(); i++) {
			// Argument i fills the (i-1)th setting of this player's command order, so args[0] is
			// skipped and each later argument maps by position; arguments beyond the order, or
			// with no order set, are ignored.
			SETTING command = getCommandOrder(player).get(i-1);
			plugin.set(player, command, args[i]);
		}
		
		//start if unrequested
		if (!plugin.isRequested(player)) {
			// A player with a pending request is not started; his stored settings wait, and
			// acceptRequest later overwrites his board, difficulty and opponent from the
			// requester's.
			startGame(player);
			// A refused player is not left joined, so nothing he named is touched later.
			if (!plugin.isPlaying(player) && !plugin.isPlayerQueued(player)) {
				plugin.getPlayerSettings().remove(player);
			}
		}
	}
	public void startGame(Player player) {
		// Clearing the list before removing the key also empties the list object itself, not just
		// the map entry.
		if (!plugin.getRequestedPlayers().isEmpty()) {
			if (plugin.getRequestedPlayers().containsKey(player)) {
				plugin.getRequestedPlayers().get(player).clear();
				plugin.getRequestedPlayers().remove(player);
			}
		}
		
		// A false result can mean the player was queued (used board or named opponent) rather than
		// refused, so nothing below runs for him yet.
		if (!canPlay(player)) {
			return;
		}

		if (plugin.isSpectating(player)) {
			plugin.leaveSpectate(player);
		}
		
		plugin.setLocation(player);
		plugin.setInventory(player);
		showStartMessage(player);
		
		// This overwrites the STARTTIME that joinQueue stamped while the player waited.
		plugin.set(player, SETTING.STARTTIME, plugin.getTimeNow());
		plugin.set(player, SETTING.STATUS, STATUS.PLAYING.toString());
		
		plugin.GAME.startItems(player);
	}
	public void showStartMessage(Player player) {
		String board = plugin.getSetting(player, SETTING.BOARD);
		player.sendMessage(String.format(Lang.PLUGIN_NAME.get(), plugin.CONFIG.getPluginName()));
		player.sendMessage(String.format(Lang.GAME_STARTED.get(), board));
		// The difficulty line appears only when the player has a DIFFICULTY setting, but its text
		// comes from getBoardDifficulty for the board, not from that setting.
		if (plugin.getSetting(player, BoardGameGame.SETTING.DIFFICULTY) != null) {
			player.sendMessage(String.format(Lang.GAME_DIFFICULTY.get(), plugin.getBoardDifficulty(board)));
		}
		// acceptRequest calls this before it removes the requester's entry from the requested
		// players.
		if (plugin.isRequested(player)) {
			plugin.getRequester(player).sendMessage(String.format(Lang.ACCEPTED_REQUEST.get(), player.getName()));
		}
		if (plugin.getOpponent(player) != null) {
			player.sendMessage(String.format(Lang.VERSES.get(), plugin.getOpponent(player).getName()));
		}
	}
	/**
	 * Checks run in a fixed order and only the first failure is reported; true comes only with no
	 * opponent or "Computer" and a free board. Example: board in use, no opponent, so the player
	 * is queued and false returned.
	 */
	public boolean canPlay(Player player) {
		if (plugin.isPlaying(player)) {
			player.sendMessage(Lang.ALREADY_PLAYING.get()); 
			return false;
		}
		if (plugin.isPlayerQueued(player)) {
			player.sendMessage(Lang.ALREADY_QUEUED.get());
			return false;
		}
		if (plugin.isSpectating(player)) {
			player.sendMessage(Lang.ALREADY_SPECTATING.get());
			return false;
		}
		if (plugin.isRequested(player)) {
			player.sendMessage("returning request: ");
			// A requested player is refused, but his OPPONENT is set to the requester's name
			// first.
			plugin.set(player, BoardGameGame.SETTING.OPPONENT, plugin.getRequester(player).getName());
			return false;
		}
		String board = plugin.getSetting(player, BoardGameGame.SETTING.BOARD);
		// A board whose end-timer entry holds anything other than -1 is still in the wait started
		// by endTimer; no entry or -1 lets the checks go on.
		if (plugin.END_TIMER.containsKey(board)) {
			if (plugin.END_TIMER.get(board) != -1) {
				player.sendMessage(Lang.WAIT.get());
				return false;
			}
		}
		if (plugin.CONFIG.getConfigBool(BoardGameConfig.ConfigSetting.INVENTORY_JOIN)) {
			if (!plugin.isInventoryEmpty(player)) {
				player.sendMessage(Lang.EMPTY_INVENTORY.get());
				return false;
			}
		}
		// Difficulty is checked only when the config lists a default difficulty.
		if (plugin.CONFIG.SETTING.contains(BoardGameConfig.ConfigSetting.DEFAULT_DIFFICULTY)) {
			String difficulty = plugin.getSetting(player, SETTING.DIFFICULTY);
			if (!plugin.isDifficulty(difficulty)) {
				player.sendMessage(Lang.NOT_DIFFICULTY.get());
				return false;
			}
		} 
		if (!plugin.CONFIG.isBoard(board)) {
			player.sendMessage(String.format(Lang.NOT_BOARD.get(), board));
			return false;
		}
		// With a human opponent named, this branch always returns false: the player is either
		// refused or queued with a request sent.
		if (plugin.getSetting(player, SETTING.OPPONENT) != null && !"Computer".equals(plugin.getSetting(player, SETTING.OPPONENT))) {
        	if (plugin.getOpponent(player) != null) {
	        	// Names are compared with == here, so only the same String instance counts as a
	        	// match; a self-request is otherwise caught only through the equal-object path.
	        	// The player is queued without an opponent, so he starts alone when the board frees.
	        	if (plugin.getOpponent(player).getName() == player.getName()) {
	        		player.sendMessage(Lang.NO_REQUEST_SELF.get());
	        		plugin.set(player, SETTING.OPPONENT, null);
	        		joinQueue(board, player);
	        		return false;
	        	} else {
	    			// Queueing comes first because sendRequest refuses any player who is not
	    			// queued.
	    			joinQueue(board, player);
	        		sendRequest(player, new String[] {board,plugin.getOpponent(player).getName()});
	        	} 
		    } else {
		    	player.sendMessage(Lang.NO_PLAYER_NAME.get());
		    	return false;
		    }
        	return false;
        } else {
        	if (!plugin.isBoardUsed(board)) {
        		return true;
        	} else {
        		joinQueue(board, player);
        		return false;
        	}
        	
        }
	}
	public void joinQueue(String board, Player player) {
		// The queue list for a board is created on first use.
		if (plugin.getBoardQueue().containsKey(board) == false) {
			plugin.getBoardQueue().put(board, new ArrayList<Player>());
		} 
		
		plugin.set(player, SETTING.STATUS, STATUS.QUEUED.toString());
		plugin.set(player, SETTING.STARTTIME, plugin.getTimeNow());
		plugin.getBoardQueue().get(board).add(player);
		int queueSize = plugin.getQueueSize(board);
		int queuePos = plugin.getQueuePosition(player, board);
		// Size and position are read after the add, so they include this player.
		player.sendMessage(String.format(Lang.QUEUE_JOIN.get(), board, queuePos, queueSize));
	}
	public void addSpectator(Player player, String[] args) {
		// args[1] picks the board; without it the configured default board is used.
		String board = plugin.CONFIG.getConfigString(BoardGameConfig.ConfigSetting.DEFAULT_BOARD);
		if (args.length > 1) board = args[1];
		if (plugin.isBoardUsed(board)) {
			if (!plugin.isSpectating(player)) {
				plugin.joinSpectate(player, board);
				plugin.GAMEBOARD.tpAbove(board, player);
				player.sendMessage(String.format(Lang.SPECTATE_JOIN.get(), board));
			} else {
				// An existing spectator is told which board he already watches, not the one he
				// asked for.
				board = plugin.getSpectatingBoard(player);
				player.sendMessage(String.format(Lang.ALREADY_SPECTATOR.get(), board));
			}
		} else {
			player.sendMessage(String.format(Lang.BOARD_NOT_USED.get(), board));
		}
	}
	public void showInfo(Player player) {
		if (!plugin.isJoined(player)) {
			player.sendMessage(Lang.MUST_BE_PLAYING.get());
		} else {
			plugin.showInfo(player);
		}
		
	}
	public void finishGame(Player player) {
		// Finishing only reports and pays out; it changes no status, so stopGame is still needed
		// to free the board.
		String board = plugin.getSetting(player, SETTING.BOARD);
		String difficulty = plugin.getSetting(player, SETTING.DIFFICULTY); 
		String time = plugin.getTime(player);
		player.sendMessage(Lang.FINISHED_CONGRADS.get());
		player.sendMessage(String.format(Lang.FINISHED_COMPLETED.get(), board, difficulty, time)); 
				
		plugin.GAME.givePrizes(board, player);
		
		// The announce switch is read straight from the raw config key rather than through CONFIG.
		if (plugin.getConfig().getBoolean("Config.Announce")) {
			plugin.getServer().broadcastMessage(String.format(Lang.FINISHED_BROADCAST.get(), player.getName(), board, difficulty, time));
		}
	}
	public void stopGame(Player player) {
		String board = "";
		// Branches are exclusive and tried in order queued, spectating, playing; a player in none
		// of them still goes through leaveGame.
		if (plugin.isPlayerQueued(player)) {
			board = plugin.getSetting(player, SETTING.BOARD);
			plugin.leaveQueue(player);
			player.sendMessage(String.format(Lang.REMOVED_FROM_QUEUE.get(), board));
		} else if (plugin.isSpectating(player)) {
			board = plugin.getSetting(player, SETTING.BOARD);
			plugin.leaveSpectate(player);
			player.sendMessage(String.format(Lang.REMOVED_FROM_SPECTATOR.get(), board));
		} else if (plugin.isPlaying(player)) {
			String solution = plugin.getSetting(player, SETTING.SOLUTION);
			board = plugin.getSetting(player, SETTING.BOARD);
			// The board is handed back with the player's solution, and the next queued player is
			// only told it is free, not started.
			plugin.GAMEBOARD.useBoard(board, solution);
			if (plugin.isBoardQueued(board)) {
				plugin.getNextPlayer(board).sendMessage(String.format(Lang.BOARD_AVAILABLE.get(), board));
			}
			player.sendMessage(Lang.FINISHED_GAME.get());
			// The opponent gets the message, but his own state is not changed here.
			if (plugin.getOpponent(player) != null) plugin.getOpponent(player).sendMessage(Lang.FINISHED_GAME.get());
			if (!plugin.RESTARTING) {
				endTimer(board, player); //waits after last successful game to reset board for others to join
			} else { 
				//if we are for some reason restarting do not force players to wait: 
				plugin.leaveGame(player);
			}
		} else {
			plugin.leaveGame(player);
		}
	}
	public void endTimer(String board, Player player) {
		// The configured count is stored per board, and canPlay refuses that board until the entry
		// becomes -1; runTask starts EndTimer on the next server tick.
		int timer = plugin.CONFIG.getConfigInt(BoardGameConfig.ConfigSetting.END_TIMER);
		plugin.END_TIMER.put(board, timer);
		plugin.getServer().getScheduler().runTask(plugin, new BoardGameTimers.EndTimer(board, plugin, player));
	}
	public void stopAllGames() {
		// Restarting is set first so stopGame sends playing players straight to leaveGame instead
		// of starting an end timer, and cleared once they are gone, so that games enabled again
		// end with their timer.
		plugin.RESTARTING = true; //sets a restarting variable to make sure we don't force players to stay
		if (plugin.getPlayerSettings().isEmpty()) {
			plugin.RESTARTING = false;
			return;
		}
		// Each pass takes whichever player the settings map yields first, so the loop ends only
		// once stopGame has removed every player from that map.
		while (plugin.getPlayerSettings().keySet().iterator().hasNext()) {
			plugin.GAME.stopGame(plugin.getPlayerSettings().keySet().iterator().next());
		}
		// Shared plugin state is wiped after each player has been stopped individually.
		plugin.clearAll();
		plugin.RESTARTING = false;
	}
	
	public void showScores(Player player, String[] args) {
		BoardGameScores bgs = new BoardGameScores(plugin);
		// With exactly two arguments, scores for that difficulty are shown only if it is valid,
		// otherwise nothing; any other count shows the overall table.
		if (args.length == 2) {
			if (plugin.isDifficulty(args[1])) {
				bgs.showHighScores(player, args[1]);
			}
		} else {
			bgs.showHighScores(player);
		}
	}
	
	public List<SETTING> getCommandOrder(Player player) {
		return commandOrder.get(player);
	}
	/**
	 * Must be called before joinGame for a player's arguments to be applied.
	 */
	public void setCommandOrder(Player player, List<SETTING> commands) {
		commandOrder.put(player, commands);
	}
	
	/**
	 * Here player is the one who received the request, and the requester is looked up from it.
	 */
	public void acceptRequest(Player player) {
		if (!plugin.isRequested(player)) {
			player.sendMessage(Lang.NO_REQUEST.get());
			return;
		}
		// A playing, queued or spectating player gets canPlay's refusal and keeps his game; the
		// request stays for when he is free.
		if (plugin.isPlaying(player) || plugin.isPlayerQueued(player) || plugin.isSpectating(player)) {
			canPlay(player);
			return;
		}
		Player requester = plugin.getRequester(player);
		// The requester is taken out of the board queue first, since the request was sent while
		// queued and both now play that board at her difficulty.
		plugin.leaveQueue(requester);
		String board = plugin.getSetting(requester, SETTING.BOARD);
		plugin.set(player, SETTING.BOARD, board);
		plugin.set(player, SETTING.DIFFICULTY, plugin.getSetting(requester, SETTING.DIFFICULTY));
		plugin.set(player, SETTING.OPPONENT, requester.getName());
		plugin.set(requester, SETTING.OPPONENT, player.getName());
		plugin.setLocation(player);
		plugin.setLocation(requester);
		plugin.setInventory(player);
		plugin.setInventory(requester);
		showStartMessage(player);
		showStartMessage(requester);
		// Both players are marked playing with the same start time, so neither goes through
		// canPlay or startGame.
		plugin.set(requester, SETTING.STARTTIME, plugin.getTimeNow());
		plugin.set(requester, SETTING.STATUS, STATUS.PLAYING.toString());
		plugin.set(player, SETTING.STARTTIME, plugin.getTimeNow());
		plugin.set(player, SETTING.STATUS, STATUS.PLAYING.toString());
		// The requester's outgoing list is dropped as a whole, so any other names she asked are no
		// longer requested by her.
		plugin.getRequestedPlayers().remove(requester);
		// Only the requester's start items are given here, through this class's own startItems
		// rather than plugin.GAME.
		startItems(requester);
	}
	public void sendRequest(Player player, String[] args) {
		if (!plugin.isPlayerQueued(player)) {
			player.sendMessage(Lang.MUST_BE_PLAYING.get());
			return;
		}
		if (args.length < 2) {
			player.sendMessage(Lang.NO_PLAYER_NAME.get());
			return;
		}
		Player pReq = null;
	    String requestee = args[1];
	    // Names match case-insensitively, and if several online players match, the last one
	    // iterated wins.
	    for (Player p : this.plugin.getServer().getOnlinePlayers()) {
	      if (p.getName().equalsIgnoreCase(requestee)) {
	        pReq = p;
	      }
	    }

	    if (pReq == null) {
	      player.sendMessage(Lang.NO_PLAYER_NAME.get());
	      return;
	    }
	    if (pReq.getName() == player.getName()) {
	      player.sendMessage(Lang.NO_REQUEST_SELF.get());
	      return;
	    }
	    if (plugin.isRequested(pReq)) {
	      player.sendMessage(Lang.ALREADY_REQUESTED.get());
	      return;
	    }
	    // Requests are kept under the sender, so one queued player can hold several outgoing
	    // requests, while a player already requested by anyone cannot be asked again.
	    if (!plugin.getRequestedPlayers().containsKey(player)) {
	      plugin.getRequestedPlayers().put(player, new ArrayList<Player>());
	    }
	    plugin.getRequestedPlayers().get(player).add(pReq);
	    pReq.sendMessage(String.format(Lang.SEND_REQUEST.get(), player.getName(), this.plugin.getName(), this.plugin.getName()));
	    player.sendMessage(Lang.SENT_REQUEST.get());
	}

	}
