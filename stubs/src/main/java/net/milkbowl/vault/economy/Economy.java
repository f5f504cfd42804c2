// Stand-in for Vault's Economy service: the member the plugins call.
package net.milkbowl.vault.economy;

public interface Economy {
	EconomyResponse depositPlayer(String playerName, double amount);
}
