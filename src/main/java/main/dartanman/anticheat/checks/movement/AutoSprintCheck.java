/*
 * Flags a player who clicks in an inventory while sprinting. When TryToPreventHacks is set, the
 * click is cancelled and sprinting is stopped. Flags are limited to one per 10 seconds per player
 * through a static timestamp map.
 */
package main.dartanman.anticheat.checks.movement;

import java.util.HashMap;
import java.util.UUID;

import main.dartanman.anticheat.Main;
import main.dartanman.anticheat.checks.Check;
import main.dartanman.anticheat.checks.CheckType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;

public class AutoSprintCheck extends Check {

	/**
	 * Last flag time per player. It is static, so every instance shares it, and entries are never
	 * removed.
	 */
	private static HashMap<UUID, Long> lastFlag = new HashMap<>();

	public AutoSprintCheck() {
		super("AutoSprint", CheckType.MOVEMENT, true, Main.getInstance().getConfig().getBoolean("Hacks.Movement.AutoSprint.MessageStaff"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.AutoSprint.Kick"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.AutoSprint.Ban"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.AutoSprint.Broadcast"));
	}

	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if(event.getWhoClicked() instanceof Player) {
			Player player = (Player) event.getWhoClicked();
			UUID uuid = player.getUniqueId();
			if(player.isSprinting()) {
				// Exempt players are tested before prevention, so they are neither flagged nor
				// have their click cancelled or sprint stopped.
				if (player.hasPermission(Main.getInstance().EXEMPT_PERM) || player.hasPermission(Main.getInstance().ALL_PERM)) {
					return;
				}
				// Prevention runs on every detection, even when the rate limit below suppresses
				// the flag.
				if(Main.getInstance().getConfig().getBoolean("TryToPreventHacks")) {
					player.setSprinting(false);
					event.setCancelled(true);
				}
				// With the last flag at t=0, a click at 9999 ms is ignored and one at 10000 ms
				// flags again.
				if(lastFlag.containsKey(uuid)) {
					if(System.currentTimeMillis() - 10000 >= lastFlag.get(uuid)) {
						lastFlag.put(uuid, System.currentTimeMillis());
						flag(player);
					}
				} else {
					lastFlag.put(uuid, System.currentTimeMillis());
					flag(player);
				}
			}
		}
	}

}
