/*
 * Flags movement at an unchanging rate that is either rising or airborne. Each move's distance is
 * compared with the player's previous one. When the two are equal, an upward move flags unless
 * water, a bubble column, a ladder or a vine is around the player. A level or downward move while
 * not on the ground flags unless a cobweb, ladder or vine is around the player's block or the
 * block above, or the move is zero. The early exemptions and the 10 s rate limit match the other
 * movement checks.
 */
package main.dartanman.anticheat.checks.movement;

import java.util.HashMap;
import java.util.UUID;

import main.dartanman.anticheat.Main;
import main.dartanman.anticheat.checks.Check;
import main.dartanman.anticheat.checks.CheckType;
import main.dartanman.anticheat.utils.LocationUtils;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class FlightCheck extends Check {

	private static HashMap<UUID, Long> lastFlag = new HashMap<>();
	/**
	 * Previous move distance per player, compared with the current distance and then replaced.
	 */
	private static HashMap<UUID, Double> lastDistance = new HashMap<>();

	public FlightCheck() {
		super("Flight", CheckType.MOVEMENT, true, Main.getInstance().getConfig().getBoolean("Hacks.Movement.Flight.MessageStaff"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.Flight.Kick"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.Flight.Ban"), Main.getInstance().getConfig().getBoolean("Hacks.Movement.Flight.Broadcast"));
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
		if(player.hasPotionEffect(PotionEffectType.SPEED) || player.hasPotionEffect(PotionEffectType.JUMP)) {
			return;
		}
		if(player.isFlying()) {
			return;
		}
		Double d = event.getFrom().distance(event.getTo());
		if(lastDistance.containsKey(uuid)) {
			// Same distance as the previous move: the player is moving at a constant rate
			if(Math.abs(d - lastDistance.get(uuid)) <= 1.0E-14) {
				// Upward branch: a steady climb is excused next to water, bubble columns, ladders
				// or vines. Anywhere else it flags.
				if(event.getFrom().getY() < event.getTo().getY()) {
					Block block = player.getLocation().getBlock();
					for(Block b : LocationUtils.getSurrounding(block, true)) {
						if(b.getType() == Material.WATER || b.getType() == Material.LEGACY_STATIONARY_WATER || b.getType() == Material.LEGACY_WATER || b.getType() == Material.BUBBLE_COLUMN) {
							return;
						} else if(b.getType() == Material.LADDER || b.getType() == Material.VINE) {
							return;
						}
					}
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
				} else if(!player.isOnGround()) {
					for(Block b : LocationUtils.getSurrounding(player.getLocation().getBlock(), true)) {
						if(b.getType() == Material.COBWEB || b.getType() == Material.LADDER || b.getType() == Material.VINE) {
							return;
						}
					}
					Location loc = player.getLocation();
					loc.setY(loc.getY() + 1.0);
					for(Block b : LocationUtils.getSurrounding(loc.getBlock(), true)) {
						if(b.getType() == Material.COBWEB || b.getType() == Material.LADDER || b.getType() == Material.VINE) {
							return;
						}
					}
					// Hovering in place repeats a distance of 0, which would otherwise match the
					// previous move, so a zero move never flags here.
					if(d == 0) {
						return;
					}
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
			}
			// The returns inside the branches above skip this update, so after an exemption the
			// next move is compared with the older distance.
			lastDistance.remove(uuid);
			lastDistance.put(uuid, d);
		} else {
			lastDistance.put(uuid, d);
		}
	}

}
