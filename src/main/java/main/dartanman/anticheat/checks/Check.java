/*
 * Base type for every detection. A subclass passes its display name, category and its config-read
 * message, kick, ban and broadcast switches to the constructor, which also registers the instance
 * as an event listener. When a subclass handler detects something it calls flag, which notifies
 * staff, may broadcast, and then kicks or bans the player.
 */
package main.dartanman.anticheat.checks;

import main.dartanman.anticheat.Main;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public abstract class Check implements Listener {
	
	protected String name;
	protected CheckType type;
	protected boolean enabled;
	protected boolean msg;
	protected boolean kick;
	protected boolean ban;
	protected boolean bcast;
	
	public Check(String name, CheckType type, boolean enabled, boolean msg, boolean kick, boolean ban, boolean bcast) {
		this.name = name;
		this.type = type;
		this.enabled = enabled;
		this.msg = msg;
		this.kick = kick;
		this.ban = ban;
		this.bcast = bcast;
		// Registration happens during construction, so each check listens as soon as it is
		// created. Main.getInstance() must already be set at this point.
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
	}
	
	/**
	 * Exempt or wildcard players return before any message is sent. Staff messages go out only
	 * when msg is set, and only to players with the staff or wildcard permission. Kick takes
	 * precedence over ban: with both set, only a kick happens. A ban adds the name with a null
	 * expiry and then kicks, so it takes effect at once. The <hack> placeholder in the kick and
	 * ban texts is replaced by the check name.
	 */
	protected void flag(Player player) {
	    if (player.hasPermission(Main.getInstance().EXEMPT_PERM) || player.hasPermission(Main.getInstance().ALL_PERM)) {
	        return;
	    }
		for(Player staff : Bukkit.getOnlinePlayers()) {
			if((!staff.hasPermission(Main.getInstance().STAFF_PERM) && !staff.hasPermission(Main.getInstance().ALL_PERM)) || !this.msg) {
				continue;
			}
			staff.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix")) + ChatColor.RED + player.getName() + ChatColor.WHITE + " has been detected using the following hack: " + ChatColor.RED + this.name);
		}
		if(bcast) {
			Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + ChatColor.RED + player.getName() + ChatColor.WHITE + " has been caught hacking and was punished accordingly."));
		}
		if(kick) {
			player.kickPlayer(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("KickMsg")).replace("<hack>", this.name));
		} else {
			if(ban) {
				Bukkit.getBanList(BanList.Type.NAME).addBan(player.getName(), ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("BanMsg")).replace("<hack>", this.name), null, "AntiCheat");
				player.kickPlayer(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("BanMsg")).replace("<hack>", this.name));
			}
		}
	}
	
}
