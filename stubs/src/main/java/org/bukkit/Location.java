// Stand-in for the Bukkit API's org.bukkit.Location: a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location implements Cloneable {

	private final World world;
	private final double x;
	private double y;
	private final double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	/**
	 * Ignores the world, unlike Bukkit, which throws IllegalArgumentException across worlds.
	 */
	public double distance(Location other) {
		return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

}
