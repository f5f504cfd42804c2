// Stand-in for Bukkit's CommandSender: who runs a command and reads the answer.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean isOp();

	boolean hasPermission(String permission);
}
