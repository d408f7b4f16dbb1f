// Stand-in for the Bukkit API's org.bukkit.command.CommandSender: a name, permissions, and the messages it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {

	private final String name;
	private final Set<String> permissions;
	public final List<String> messages = new ArrayList<>();

	public CommandSender(String name, String... permissions) {
		this.name = name;
		this.permissions = new HashSet<>(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	/**
	 * Records each message in messages for tests to read, besides printing it.
	 */
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

}
