// Stand-in for the Bukkit API's org.bukkit.Material: the block types the checks name, plus AIR and LAVA.
package org.bukkit;

public enum Material {
	AIR, WATER, LAVA, LEGACY_WATER, LEGACY_STATIONARY_WATER, BUBBLE_COLUMN, LADDER, VINE, COBWEB
}
