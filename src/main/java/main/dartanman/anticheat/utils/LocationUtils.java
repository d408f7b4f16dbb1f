package main.dartanman.anticheat.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;

public class LocationUtils {

	/**
	 * The blocks around the given one, not the block itself: its 26 neighbours with diagonals, or
	 * only the 6 that share a face with it without.
	 */
	public static List<Block> getSurrounding(Block block, boolean diagonals) {
		List<Block> blocks = new ArrayList<Block>();
		for(int x = -1; x <= 1; x++) {
			for(int y = -1; y <= 1; y++) {
				for(int z = -1; z <= 1; z++) {
					int offsets = Math.abs(x) + Math.abs(y) + Math.abs(z);
					if(offsets == 1 || (diagonals && offsets > 1)) {
						blocks.add(block.getRelative(x, y, z));
					}
				}
			}
		}
		return blocks;
	}

}
