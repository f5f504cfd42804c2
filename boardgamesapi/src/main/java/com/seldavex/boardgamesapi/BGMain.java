package com.seldavex.boardgamesapi;

/**
 * Lifecycle contract mirroring the enable and disable hooks of a Bukkit plugin.
 */
public interface BGMain  {
   
    /**
     * Called when the plugin starts
     */
    void onEnable();

    /**
     * Called when the plugin stops
     */
    void onDisable();
    
}
