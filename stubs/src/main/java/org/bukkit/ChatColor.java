// Stand-in for Bukkit's chat colours: the colours the plugins use, each a section sign and a code.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), DARK_AQUA('3'), GREEN('a'), RED('c'), GOLD('6'), RESET('r');

	public static final char COLOR_CHAR = '\u00A7';
	private final String string;

	ChatColor(char code) {
		string = new String(new char[] { COLOR_CHAR, code });
	}

	@Override
	public String toString() {
		return string;
	}

	public static String stripColor(String text) {
		// Strips any character after the sign. Bukkit strips only real codes and returns null for
		// null.
		return text.replaceAll(COLOR_CHAR + ".", "");
	}
}
