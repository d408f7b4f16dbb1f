// Stand-in for the Bukkit API's org.bukkit.potion.PotionEffectType.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, JUMP
}
