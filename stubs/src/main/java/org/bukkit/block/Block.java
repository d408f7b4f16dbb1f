// Stand-in for the Bukkit API's org.bukkit.block.Block: one block of a world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * Lacks equals, so two Blocks at one position differ, unlike Bukkit's.
 */
public class Block {

	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.getType(x, y, z);
	}

	public void setType(Material type) {
		world.setType(x, y, z, type);
	}

	public boolean isLiquid() {
		return getType() == Material.WATER || getType() == Material.LAVA;
	}

	public Block getRelative(int dx, int dy, int dz) {
		return new Block(world, x + dx, y + dy, z + dz);
	}

}
