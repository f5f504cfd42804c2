package com.seldavex.boardgamesapi.interfaces;

/**
 * Mirrors a Bukkit plugin's enable and disable lifecycle hooks.
 */
public interface BGMain {

	public abstract void onEnable();
	public abstract void onDisable();
	
}
