/*
 * Watches player moves for a sudden speed-up on a ladder. It keeps each player's previous move
 * distance and flags an upward move of at least 0.15 blocks inside a ladder block when it comes
 * right after a move of at most 0.15. Creative and spectator players, riders, players with speed
 * or jump effects and flying players are skipped. Flags are limited to one per 10 seconds.
 */
package main.dartanman.anticheat.checks.movement;

import java.util.HashMap;
import java.util.UUID;

import main.dartanman.anticheat.Main;
import main.dartanman.anticheat.checks.Check;
import main.dartanman.anticheat.checks.CheckType;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class FastLadderCheck extends Check {

	private static HashMap<UUID, Long> lastFlag = new HashMap<>();
	private static HashMap<UUID, Double> lastDistance = new HashMap<>();

	public FastLadderCheck() {
		super("FastLadder", CheckType.MOVEMENT, true, Main.getInstance().getConfig().getBoolean("Hacks.Movement.FastLadder.MessageStaff"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.FastLadder.Kick"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.FastLadder.Ban"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.FastLadder.Broadcast"));
	}

	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		UUID uuid = player.getUniqueId();
		// Moves skipped by these early returns leave the stored distance unchanged, so the next
		// compared move is measured against an older one.
		if(player.getGameMode().equals(GameMode.CREATIVE) || player.getGameMode().equals(GameMode.SPECTATOR)) {
			return;
		}
		if(player.isInsideVehicle()) {
			return;
		}
		if(player.hasPotionEffect(PotionEffectType.SPEED) || player.hasPotionEffect(PotionEffectType.JUMP)) {
			return;
		}
		if(player.isFlying()) {
			return;
		}
		// Straight-line distance between the event's from and to locations, including the vertical
		// change.
		Double d = event.getFrom().distance(event.getTo());
		Block block = player.getLocation().getBlock();
		// A player's first observed move only seeds the previous distance, so nothing can flag on
		// it.
		if(!lastDistance.containsKey(uuid)) {
			lastDistance.put(uuid, d);
			return;
		}
		// Example: a previous move of 0.12 followed by an upward move of 0.2 on a ladder flags. A
		// move of 0.2 followed by another 0.2 does not, because only a step from slow to fast
		// counts.
		if(block.getType() == Material.LADDER && d >= 0.15 && lastDistance.get(uuid) <= 0.15 && event.getFrom().getY() < event.getTo().getY()) {
			if (player.hasPermission(Main.getInstance().EXEMPT_PERM) || player.hasPermission(Main.getInstance().ALL_PERM)) {
				return;
			}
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
		if(lastDistance.containsKey(uuid)) {
			lastDistance.remove(uuid);
		}
		// This is recorded after the check, even when the move flags or is cancelled, so the next
		// move is compared against this one.
		lastDistance.put(uuid, d);

	}

}
