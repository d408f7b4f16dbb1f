/*
 * Plugin entry point. On enable it writes the config defaults to disk, publishes itself through a
 * static accessor, and then builds the check manager, whose checks read the config and this
 * instance while they are constructed. It also answers the dac command with reload and version
 * subcommands for holders of the admin or wildcard permission.
 */
package main.dartanman.anticheat;

import main.dartanman.anticheat.checks.CheckManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public String ADMIN_PERM = "dac.admin";
    public String ALL_PERM = "dac.*";
    public String EXEMPT_PERM = "dac.exempt";
    public String STAFF_PERM = "dac.staff";
	
	private static Main instance;
	private static CheckManager manager;
	
	@Override
	public void onEnable() {
		getConfig().options().copyDefaults(true);
		saveConfig();
		// This must come before the manager is created: every check's constructor reads the config
		// and registers its listener through getInstance(), which returns null until this line
		// runs.
		instance = this;
		manager = new CheckManager();
	}
	
	@Override
	public void onDisable() {
	}

	/**
	 * Always returns true, so the server never prints the command's usage text. Senders without
	 * permission, or with unknown or extra arguments, get no reply at all.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("dac")) {
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission(ADMIN_PERM) || sender.hasPermission(ALL_PERM)) {
						reloadConfig();
						sender.sendMessage(ChatColor.GREEN + "DartsAntiCheat Config Reloaded");
					}
					return true;
				} else if(args[0].equalsIgnoreCase("version")) {
					if (sender.hasPermission(ADMIN_PERM) || sender.hasPermission(ALL_PERM)) {
						reloadConfig();
						sender.sendMessage(ChatColor.GREEN + "You are using DartsAntiCheat Version " + getVersion());
					}
					return true;
				}
			}
		}
		return true;
	}
	
	public String getVersion() {
		return "0.4.10";
	}
	public static Main getInstance() {
		return instance;
	}
	
}
