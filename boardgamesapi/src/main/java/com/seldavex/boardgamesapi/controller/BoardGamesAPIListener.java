/*
 * Empty listener registered by onEnable, so it currently handles no events.
 */
package com.seldavex.boardgamesapi.controller;

import org.bukkit.event.Listener;

public class BoardGamesAPIListener implements Listener {
}
