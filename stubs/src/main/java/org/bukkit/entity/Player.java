// Stand-in for the Bukkit API's org.bukkit.entity.Player: a player's state as the checks read it.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffectType;

public class Player extends CommandSender {

	private final UUID uuid;
	public Location location;
	public GameMode gameMode = GameMode.SURVIVAL;
	public boolean sneaking, sprinting, flying, inVehicle, onGround = true;
	public final Set<PotionEffectType> effects = EnumSet.noneOf(PotionEffectType.class);
	public String kickReason;

	public Player(String name, Location location, String... permissions) {
		super(name, permissions);
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.location = location;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public Location getLocation() {
		return location.clone();
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public boolean isFlying() {
		return flying;
	}

	public boolean isInsideVehicle() {
		return inVehicle;
	}

	public boolean isOnGround() {
		return onGround;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.contains(type);
	}

	public void kickPlayer(String reason) {
		if(Thread.currentThread() != Bukkit.getServer().primaryThread) {
			throw new IllegalStateException("A player can only be kicked on the main thread");
		}
		// kickReason exists only in this stub, for tests to read.
		kickReason = reason;
		// Removes the player at once through the server's map view; Bukkit's online-player
		// collection cannot be modified.
		Bukkit.getOnlinePlayers().remove(this);
		System.out.println(getName() + " was kicked: " + reason);
	}

}
