package com.seldavex.boardgamesapi.interfaces;

import org.bukkit.entity.Player;

/**
 * Declares game operations close to BGGame's. Unlike BGGame, it has a void joinChecks, uses
 * toggleHint instead of gameHintMode, and uses givePrize instead of givePrizes.
 */
public interface BGSettings {
	
	public void joinGame(Player p, String[] arg);
	public void joinChecks(Player p, String board, String diff);
	public void startGame(Player p);
	public void addSpectator(Player p, String[] arg);
	public void showInfo(Player p);
	public void toggleHint(Player p);
	public void checkGame(Player p);
	public void finishGame(Player p);
	public void givePrize(String board, Player p);
	public void stopGame(Player p);
	public void stopAllGames();

}
