// Stand-in for the Bukkit API's org.bukkit.ChatColor: the colours the plug-in names, printed as § and their code.
package org.bukkit;

public enum ChatColor {

	GREEN('a'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}

}
