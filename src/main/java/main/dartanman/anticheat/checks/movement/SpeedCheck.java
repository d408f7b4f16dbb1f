/*
 * Flags players whose single move event covers more than 2 blocks without going down in height. It
 * skips players in creative or spectator mode, in a vehicle, with speed or jump effects, or
 * flying. Flags are spaced per player through the shared lastFlag timestamps.
 */
package main.dartanman.anticheat.checks.movement;

import java.util.HashMap;
import java.util.UUID;

import main.dartanman.anticheat.Main;
import main.dartanman.anticheat.checks.Check;
import main.dartanman.anticheat.checks.CheckType;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class SpeedCheck extends Check {
	
	/**
	 * Last flag time in milliseconds per player UUID. It is static, so every instance shares it,
	 * and this class never removes entries.
	 */
	private static HashMap<UUID, Long> lastFlag = new HashMap<UUID, Long>();
	
	public SpeedCheck() {
		super("Speed", CheckType.MOVEMENT, true, Main.getInstance().getConfig().getBoolean("Hacks.Movement.Speed.MessageStaff"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.Speed.Kick"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.Speed.Ban"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.Speed.Broadcast"));
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		UUID uuid = player.getUniqueId();
		if(player.getGameMode().equals(GameMode.CREATIVE)) return;
		if(player.getGameMode().equals(GameMode.SPECTATOR)) return;
		if(player.isInsideVehicle()) return;
		if(player.hasPotionEffect(PotionEffectType.SPEED) || player.hasPotionEffect(PotionEffectType.JUMP)) return;
		if(player.isFlying()) return;
		// Falling moves are excluded, so only level or rising moves over 2 blocks count.
		if(event.getFrom().distance(event.getTo()) > 2 && event.getFrom().getY() <= event.getTo().getY()) {
			if(player.hasPermission(Main.getInstance().EXEMPT_PERM) || player.hasPermission(Main.getInstance().ALL_PERM)) return;
			// The cancel happens on every detection, even when the cooldown below suppresses the
			// flag.
			if(Main.getInstance().getConfig().getBoolean("TryToPreventHacks")) event.setCancelled(true);
			if(lastFlag.containsKey(uuid)) {
				// Flagged at 0 ms, a move at 9000 ms gives -1000, below 0, so there is no flag;
				// from 10000 ms it flags again.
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
