/*
 * Flags a player whose single move covers more than 0.3 blocks while the block at their location
 * is a cobweb. Unlike the other movement checks, only speed effects are exempt, not jump. No
 * distance history is kept, only the 10-second rate-limit map.
 */
package main.dartanman.anticheat.checks.movement;

import java.util.HashMap;
import java.util.UUID;

import main.dartanman.anticheat.Main;
import main.dartanman.anticheat.checks.Check;
import main.dartanman.anticheat.checks.CheckType;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class NoWebCheck extends Check {

	/**
	 * Last flag time per player. It is static and never cleared.
	 */
	private static HashMap<UUID, Long> lastFlag = new HashMap<>();
	public NoWebCheck() {
		super("NoWeb", CheckType.MOVEMENT, true, Main.getInstance().getConfig().getBoolean("Hacks.Movement.NoWeb.MessageStaff"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.NoWeb.Kick"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.NoWeb.Ban"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.NoWeb.Broadcast"));
	}

	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		UUID uuid = player.getUniqueId();
		if(player.getGameMode().equals(GameMode.CREATIVE) || player.getGameMode().equals(GameMode.SPECTATOR)) {
			return;
		}
		if(player.isInsideVehicle()) {
			return;
		}
		if(player.hasPotionEffect(PotionEffectType.SPEED)) {
			return;
		}
		if(player.isFlying()) {
			return;
		}
		// Example: a move of 0.35 blocks inside a cobweb flags, while exactly 0.3 does not,
		// because the comparison is strict.
		if(event.getFrom().distance(event.getTo()) > 0.3) {
			if(player.getLocation().getBlock().getType().equals(Material.COBWEB)) {
				if (player.hasPermission(Main.getInstance().EXEMPT_PERM) || player.hasPermission(Main.getInstance().ALL_PERM)) {
					return;
				}
				// Cancelling happens on every detection, even when the rate limit suppresses the
				// flag.
				if(Main.getInstance().getConfig().getBoolean("TryToPreventHacks")) {
					event.setCancelled(true);
				}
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
