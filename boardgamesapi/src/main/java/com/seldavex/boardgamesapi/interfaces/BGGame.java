/*
 * Declares the full game contract that a board game implementation must provide. It covers
 * joining, starting, checking, finishing, stopping, prizes, spectators, scores, hint mode,
 * per-player defaults and play requests. Player actions take the Player, and some also take the
 * command's String[] arguments.
 */
package com.seldavex.boardgamesapi.interfaces;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface BGGame {

	public abstract void startGame(Player p);

	public abstract void addSpectator(Player p, String[] arg);

	public abstract void showInfo(Player p);

	public abstract void checkGame(Player p);

	public abstract void finishGame(Player p);

	public abstract void givePrizes(String board, Player p);

	public abstract void stopGame(Player p);

	public abstract void endTimer(String board, Player p);

	public abstract void joinGame(Player p, String[] arg);

	public abstract void showScores(Player p, String[] arg);

	public abstract void gameHintMode(Player p);

	/**
	 * Takes a single Block, so the hint test applies to one block for one player.
	 */
	public abstract boolean isHint(Player p, Block b);

	/**
	 * Board queries take the board's name as a String rather than a Player.
	 */
	public abstract int getRemainingBlocks(String board);

	public abstract int getNumPairs(String board);

	public abstract boolean canPlay(Player p);

	public abstract void playerDefaults(Player p,String[] args);

	public abstract void startItems(Player p);

	/**
	 * Unlike stopGame, this takes no player.
	 */
	public abstract void stopAllGames();

	public abstract void acceptRequest(Player p);

	public abstract void sendRequest(Player p,String[] args);
}
