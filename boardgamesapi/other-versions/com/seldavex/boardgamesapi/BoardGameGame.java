package com.seldavex.boardgamesapi;

import com.seldavex.boardgamesapi.interfaces.BGGame;
import com.seldavex.boardgamesapi.interfaces.Lang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BoardGameGame implements BGGame {

    private HashMap<Player, List<SETTING>> commandOrder = new HashMap<>();//list of each players commands and the order they should be given in game.

    public BoardGame plugin;

    @Override
    public void joinGame(Player player, String[] args) { //called by the plugin when a player joins
        plugin.GAME.playerDefaults(player, args);//set up any default settings for the player
        // Args start at index 1 because args[0] is skipped, so args[i] maps to the player's
        // command order entry i - 1; args beyond the command order, or with none set, are ignored.
        for (int i = 1; i < args.length && getCommandOrder(player) != null && i <= getCommandOrder(player).size(); i++) {//go through the args in order
            SETTING setting = getCommandOrder(player).get(i - 1);//get the setting order for the player
            plugin.set(player, setting, args[i]);//set the setting from the command
        }
        // A requested player does not start here; the game is started through acceptRequest
        // instead.
        if (!plugin.isRequested(player)) {
            startGame(player);//if the player isn't requested then start their game
        }
    }

    @Override
    public void startGame(Player player) {//called by joinGame
        if (!plugin.getRequestedPlayers().isEmpty()) {//if there are any requested players
            if (plugin.getRequestedPlayers().containsKey(player)) {//if this players is a requester
                // remove returns the requester's request list, which is cleared so no stale
                // invitations stay reachable; containsKey is checked first because remove on an
                // absent key yields null and clear would throw.
                plugin.getRequestedPlayers().remove(player).clear();//remove the player and clear requests made by their
            }
        }
        // canPlay runs after requester cleanup, so a player whose start is refused has still
        // dropped their outgoing requests.
        if (!canPlay(player)) {//if they can't play
            return;//cancel the game trying to be started
        }
        if (plugin.isSpectating(player)) {//if the player is spectating
            plugin.leaveSpectate(player);//have them leave the spectation away from the game
        }
        // Location and inventory are set before STATUS becomes PLAYING, and items are handed out
        // last so they land in the emptied inventory.
        plugin.setLocation(player);//set up the location the player will play at
        plugin.setInventory(player); //set the players inventory to the backup inventory and clear it
        showStartMessage(player); //tell the player what they are playing and who their opponent is
        plugin.set(player, SETTING.STARTTIME, plugin.getTimeNow());
        plugin.set(player, SETTING.STATUS, STATUS.PLAYING.toString());
        plugin.GAME.startItems(player); //call sub plugin game to give them the items they need
    }

    public void showStartMessage(Player player) {

        String board = plugin.getSetting(player, SETTING.BOARD);
        player.sendMessage(String.format(Lang.PLUGIN_NAME.get(), plugin.CONFIG.getPluginName()));
        player.sendMessage(String.format(Lang.GAME_STARTED.get(), board));//tell the player what they are
        //playing, with what difficulty and who they are veres
        if (plugin.getSetting(player, SETTING.DIFFICULTY) != null) {
            player.sendMessage(String.format(Lang.GAME_DIFFICULTY.get(), plugin.getBoardDifficulty(board)));
        }
        if (plugin.isRequested(player)) {
            Player requestFrom = plugin.getRequester(player);
            // Only the requester is told of acceptance; getRequester is used without a null check,
            // relying on isRequested being true.
            requestFrom.sendMessage(String.format(Lang.ACCEPTED_REQUEST.get(), player.getName()));
        }
        if (plugin.getOpponent(player) != null) {
            player.sendMessage(String.format(Lang.VERSES.get(), plugin.getOpponent(player).getName()));
        }
    }

    @Override
    public boolean canPlay(Player player) {

        // A requested player is refused here but has their opponent set to the requester, so a
        // later accept pairs them.
        if (plugin.isRequested(player)) {//if we are requested
            player.sendMessage("returning request: ");
            plugin.set(player, SETTING.OPPONENT, plugin.getRequester(player).getName());
            return false;//return false
        }
        if (plugin.isPlaying(player)) {//if we are already playing
            player.sendMessage(Lang.ALREADY_PLAYING.get());
            return false;//return false
        }
        if (plugin.isPlayerQueued(player)) {//if we are already queued
            player.sendMessage(Lang.ALREADY_QUEUED.get());
            return false;//return false
        }
        if (plugin.isSpectating(player)) {//if we are spectating
            player.sendMessage(Lang.ALREADY_SPECTATING.get());
            return false;//return false
        }
        String board = plugin.getSetting(player, SETTING.BOARD);//get the players requested board.
        // A board with an END_TIMER entry other than -1 is still counting down after a previous
        // game, and joining is refused until it reaches -1.
        if (plugin.END_TIMER.containsKey(board)) {
            if (!(plugin.END_TIMER.get(board) == -1)) {//if the board is waiting to enter the queue
                player.sendMessage(Lang.WAIT.get());
                return false;//return false
            }
        }

        if (plugin.CONFIG.getConfigBool(BoardGameConfig.ConfigSetting.INVENTORY_JOIN)) {//if the config restricts joining with items in your inventory
            if (!plugin.isInventoryEmpty(player)) {//if player has items in inventory
                player.sendMessage(Lang.EMPTY_INVENTORY.get());
                return false;
            }

        }
        if (plugin.CONFIG.SETTING.contains(BoardGameConfig.ConfigSetting.DEFAULT_DIFFICULTY)) {//if the game has a difficulty setting (this is optional)
            String difficulty = plugin.getSetting(player, SETTING.DIFFICULTY);//get the requested difficulty
            if (!plugin.isDifficulty(difficulty)) {//if that difficulty doesn't exist
                player.sendMessage(Lang.NOT_DIFFICULTY.get());
                return false;//return false
            }
        }
        if (!plugin.CONFIG.isBoard(board)) {//if the board doesn't exist
            player.sendMessage(String.format(Lang.NOT_BOARD.get(), board));
            return false;//return false
        }
        // A named opponent other than "Computer" routes the player into the queue and sends a
        // request, so canPlay returns false even on success; the game begins when the request is
        // accepted.
        if (plugin.getSetting(player, SETTING.OPPONENT) != null && !"Computer".equals(plugin.getSetting(player, SETTING.OPPONENT))) {//if they are waiting for an opponent
            if (plugin.getOpponent(player) != null) {//if their verses name is correct
                joinQueue(board, player); //add them to the boards queue
                String[] args = {board, plugin.getOpponent(player).getName()};//puts their opponents name into the args array
                sendRequest(player, args);//sends that array as a request to the requested player
                return false;//return false
            } else {
                player.sendMessage(Lang.NO_PLAYER_NAME.get());//tell them to give the verse name correctly
                return false;//return false
            }
        } else if (plugin.isBoardUsed(board)) {//if the players requested board is in use
            joinQueue(board, player);//queue their game
            return false;//return false
        }
        return true;//if none of those conditions apply then return true
    }

    public void joinQueue(String board, Player player){
        if (!plugin.getBoardQueue().containsKey(board)) {//if the queue hasn't been made yet
            plugin.getBoardQueue().put(board, new ArrayList<Player>());//make it
        }
        plugin.set(player, SETTING.STATUS, STATUS.QUEUED.toString());
        plugin.set(player, SETTING.STARTTIME, plugin.getTimeNow());

        // The player is added after the queue list is created, so queue size and position below
        // already include them.
        plugin.getBoardQueue().get(board).add(player);//add them to the boards queue
        int queueSize = plugin.getQueueSize(board);//get the queue size
        int queuePos = plugin.getQueuePosition(player, board);//get the players queue position
        player.sendMessage(String.format(Lang.QUEUE_JOIN.get(), board, queuePos, queueSize));
    }

    @Override
    public void addSpectator(Player player, String[] args) {

        String board = plugin.CONFIG.getConfigString(BoardGameConfig.ConfigSetting.DEFAULT_BOARD);//get the default board
        // args[0] is the subcommand, so a board name is only taken from args[1] when present.
        if (args.length > 1) {//if the player gave a board name
            board = args[1];//set the spectate board
        }
        if (!plugin.isBoardUsed(board)) {//if the board isn't currently in use
            player.sendMessage(String.format(Lang.BOARD_NOT_USED.get(), board));
            return;//return
        }
        if (plugin.isSpectating(player)) {//if they are already spectating
            String spectate_board = plugin.getSpectatingBoard(player);
            player.sendMessage(String.format(Lang.ALREADY_SPECTATOR.get(), spectate_board));
            return;
        }
        plugin.joinSpectate(player, board);
        // The spectator is placed above the board, which onPlayerMove keeps enforcing.
        plugin.GAMEBOARD.tpAbove(board, player);
        player.sendMessage(String.format(Lang.SPECTATE_JOIN.get(), board));
    }

    @Override
    public void showInfo(Player player) {
        if (!plugin.isJoined(player)) {
            player.sendMessage(Lang.MUST_BE_PLAYING.get());
            return;//if they aren't playing then send them a message and return
        }
        plugin.showInfo(player);//send them the gamee info.
    }

    @Override
    public void checkGame(Player player){

    }

    @Override
    public void finishGame(Player player) {//called when the player solves their puzzle
        String board = plugin.getSetting(player, SETTING.BOARD);
        String difficulty = plugin.getSetting(player, SETTING.DIFFICULTY);
        String time = plugin.getTime(player);
        player.sendMessage(Lang.FINISHED_CONGRADS.get());// send them congratulation messages
        player.sendMessage(String.format(Lang.FINISHED_COMPLETED.get(), board, difficulty, time));
        plugin.GAME.givePrizes(board, player);
        // This reads the raw Bukkit config key directly rather than through CONFIG.
        if (plugin.getConfig().getBoolean("Config.Announce")) {//if the server should broadcast winners
            plugin.getServer().broadcastMessage(String.format(Lang.FINISHED_BROADCAST.get(), player.getName(), board, difficulty, time));
        }
    }

    @Override
    public void givePrizes(String board, Player player) {//called by finish game. Overwritten by game plugin to give prizes.

    }

    @Override
    public void stopGame(Player player) {
        String boardName;
        // Queue and spectate checks return early, so only a playing player reaches the board reset
        // and end timer.
        if (plugin.isPlayerQueued(player)) {//if leaving the queue
            boardName = plugin.getSetting(player, SETTING.BOARD);
            plugin.leaveQueue(player);
            player.sendMessage(String.format(Lang.REMOVED_FROM_QUEUE.get(), boardName));
            return;
        }
        if (plugin.isSpectating(player)) {//if leaving the spectator list
            boardName = plugin.getSetting(player, SETTING.BOARD);
            plugin.leaveSpectate(player);
            player.sendMessage(String.format(Lang.REMOVED_FROM_SPECTATOR.get(), boardName));
            return;
        }
        if (plugin.isPlaying(player)) {
            String solution = plugin.getSetting(player, SETTING.SOLUTION);
            String board = plugin.getSetting(player, SETTING.BOARD);

            // The board is reset with the solution before the next queued player is notified, so
            // they find it ready.
            plugin.GAMEBOARD.useBoard(solution, board);//use the board so the next player can use it
            if (plugin.isBoardQueued(board)) {//if the queue isn't empty for this board
                plugin.getNextPlayer(board).sendMessage(String.format(Lang.BOARD_AVAILABLE.get(), board));
            }
            player.sendMessage(Lang.FINISHED_GAME.get());
            if (plugin.getOpponent(player) != null) {
                Player verse = plugin.getOpponent(player);
                verse.sendMessage(Lang.FINISHED_GAME.get());
            }

            // During a restart no end timer is scheduled; the player leaves at once, since
            // scheduled tasks would not run.
            if(!plugin.RESTARTING){
                endTimer(board, player);
            }
            else {
                plugin.leaveGame(player);
            }

        } else {
            plugin.leaveGame(player);
        }
    }

    @Override
    public void endTimer(String board, Player player) {
        int timer = plugin.CONFIG.getConfigInt(BoardGameConfig.ConfigSetting.END_TIMER);//get how much time needs to pass before the queue can continue.
        // Storing the countdown in END_TIMER blocks canPlay for this board until the timer sets it
        // back to -1.
        plugin.END_TIMER.put(board, timer);//set the end timer
        plugin.getServer().getScheduler().runTask(plugin, new BoardGameTimers.EndTimer(board, plugin, player));//start the timer to count down to continue the queue
    }

    @Override
    public void stopAllGames() {
        // RESTARTING is set before stopping so each stopGame skips scheduling end timers.
        plugin.RESTARTING = true;
        if (plugin.getPlayerSettings().isEmpty()) {
            return;
        }
        // A fresh iterator is taken each pass because stopGame removes the player from the
        // settings map; iterating one iterator would fail on concurrent modification. If stopGame
        // ever left a player in the map, this loop would not end.
        while (plugin.getPlayerSettings().keySet().iterator().hasNext()) {
            plugin.GAME.stopGame(plugin.getPlayerSettings().keySet().iterator().next());

        }
        plugin.clearAll();
    }

    @Override
    public void showScores(Player player, String[] args) {
        BoardGameScores BOARDSCORES = new BoardGameScores(plugin);
        // With exactly two args, args[1] is taken as a difficulty; an unknown difficulty shows
        // nothing. Any other count shows every board.
        if (args.length == 2) {
            if (plugin.isDifficulty(args[1])) {
                BOARDSCORES.showHighScores(player, args[1]);//show the highscores for the given difficulty of puzzle
            }
        } else {
            BOARDSCORES.showHighScores(player);//show all the puzzle highscores
        }
    }

    @Override
    public void gameHintMode(Player player) {

    }

    @Override
    public boolean isHint(Player player, Block hint){
        return false;
    }

    @Override
    public int getRemainingBlocks(String boardName){
        return 0;
    }

    @Override
    public int getNumPairs(String boardName){
        return 0;
    }

    public List<SETTING> getCommandOrder(Player player) {
        return commandOrder.get(player);
    }

    public void setCommandOrder(Player player, List<SETTING> commandOrder) {
        this.commandOrder.put(player, commandOrder);
    }

    public void setPlayerDefaults(Player player) {

    }

    @Override
    public void playerDefaults(Player player, String[] args) {

    }

    @Override
    public void startItems(Player player) {
    }

    @Override
    public void acceptRequest(Player player) {
        if (!plugin.isRequested(player)) {//if they aren't requested
            player.sendMessage(Lang.NO_REQUEST.get());
            return;//tell them and return
        }
        if (plugin.isPlaying(player) || plugin.isPlayerQueued(player)) {//if they are already in a game they keep it
            player.sendMessage(plugin.isPlaying(player) ? Lang.ALREADY_PLAYING.get() : Lang.ALREADY_QUEUED.get());
            return;
        }
        Player requestFrom = plugin.getRequester(player);//get the player who requested them
        // The requester was queued by canPlay while waiting; leaving the queue here stops them
        // being picked as next player.
        plugin.leaveQueue(requestFrom);//remove them from the queue now they have an opponent.
        String board = plugin.getSetting(requestFrom, SETTING.BOARD);//get their board name
        plugin.set(player, SETTING.BOARD, board); //set the board of accepted player
        plugin.set(player, SETTING.OPPONENT, requestFrom.getName());//set their opponent
        plugin.set(requestFrom, SETTING.OPPONENT, player.getName());
        plugin.setLocation(player);
        plugin.setLocation(requestFrom);
        plugin.setInventory(player); //set the players inventory to the backup inventory and clear it
        plugin.setInventory(requestFrom);
        showStartMessage(player); //tell both players what they are playing and who their opponent is
        showStartMessage(requestFrom);
        plugin.set(requestFrom, SETTING.STARTTIME, plugin.getTimeNow());
        plugin.set(requestFrom, SETTING.STATUS, STATUS.PLAYING.toString());
        plugin.set(player, SETTING.STARTTIME, plugin.getTimeNow());
        plugin.set(player, SETTING.STATUS, STATUS.PLAYING.toString());
        // The requester's whole request list is dropped once one request is accepted.
        plugin.getRequestedPlayers().remove(requestFrom);//remove requestingplayer from requestedplayers as their request has been accepted
        // The game's startItems is given the requester, who owns the board both players share.
        plugin.GAME.startItems(requestFrom);
    }

    @Override
    public void sendRequest(Player player, String[] args) {
        // canPlay queues the requester before calling sendRequest, so being queued is what shows a
        // request is in progress.
        if (!plugin.isPlayerQueued(player)) {//if the player isn't queued they can't send requests
            player.sendMessage(Lang.MUST_BE_PLAYING.get());//they must be playing
            return;
        }
        if (args.length < 2) {//if they didn't specify an opponent
            player.sendMessage(Lang.NO_PLAYER_NAME.get());
            return;//if they didn't specify a player then return
        }
        Player playerToSendTo = null;
        String playerName = args[1];//The name of the player they are requesting
        for (Player onlinePlayer : plugin.getServer().getOnlinePlayers()) {//go through all online players
            // Names match case-insensitively; if several match, the last one wins.
            if (onlinePlayer.getName().equalsIgnoreCase(playerName)) {//if they find one that matches the typed name
                playerToSendTo = onlinePlayer;//set the requested player
            }
        }
        if (playerToSendTo == null) {//if the requested name didn't match a player online
            player.sendMessage(Lang.NO_PLAYER_NAME.get());
            return;//alert the player and return
        }
        // A player can hold only one pending request at a time.
        if (plugin.isRequested(playerToSendTo)) {
            player.sendMessage(Lang.ALREADY_REQUESTED.get());
            return;
        }
        if (!plugin.getRequestedPlayers().containsKey(player)) {//if the player has no request list yet
            plugin.getRequestedPlayers().put(player, new ArrayList<Player>());//make a new array list for them
        }
        plugin.getRequestedPlayers().get(player).add(playerToSendTo);//add the player to the requested list
        playerToSendTo.sendMessage(String.format(Lang.SEND_REQUEST.get(), player.getName()));
        player.sendMessage(Lang.SENT_REQUEST.get());

    }

    public enum STATUS {
        PLAYING("playing"),
        JOINING("joining"),
        QUEUED("queued"),
        SPECTATING("spectating");

        String string;

        STATUS(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return string;
        }
    }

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
        OPPONENT;
    }
}
