/*
 * Flags players who break a block reported as liquid, unless they hold the exempt or all
 * permission. It can cancel the break through the TryToPreventHacks config. Flags per player are
 * kept at least 10 seconds apart using lastFlag timestamps.
 */
package main.dartanman.anticheat.checks.other;

import java.util.HashMap;
import java.util.UUID;

import main.dartanman.anticheat.Main;
import main.dartanman.anticheat.checks.Check;
import main.dartanman.anticheat.checks.CheckType;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;

public class LiquidsCheck extends Check {
	
	/**
	 * Per-UUID millisecond time of the last flag, separate from the speed check's map.
	 */
	private static HashMap<UUID, Long> lastFlag = new HashMap<UUID, Long>();
	
	public LiquidsCheck() {
		super("Liquids", CheckType.OTHER, true, Main.getInstance().getConfig().getBoolean("Hacks.Other.Liquids.MessageStaff"), Main.getInstance().getConfig().getBoolean("Hacks.Other.Liquids.Kick"), Main.getInstance().getConfig().getBoolean("Hacks.Other.Liquids.Ban"), Main.getInstance().getConfig().getBoolean("Hacks.Other.Liquids.Broadcast"));
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		UUID uuid = player.getUniqueId();
		Block block = event.getBlock();
		if(block.isLiquid()) {
			if(player.hasPermission(Main.getInstance().EXEMPT_PERM) || player.hasPermission(Main.getInstance().ALL_PERM)) return;
			// Cancelling applies to every detection, even while the cooldown suppresses the flag.
			if(Main.getInstance().getConfig().getBoolean("TryToPreventHacks")) event.setCancelled(true);
			if(lastFlag.containsKey(uuid)) {
				// With a last flag at 5000 ms, a break at 14999 ms yields 4999, under 5000, so
				// there is no flag; from 15000 ms it flags.
				if(System.currentTimeMillis() - 10000 >= lastFlag.get(uuid)) {
					lastFlag.put(uuid, System.currentTimeMillis());
					flag(player);
				}
			} else {
				// A player's first detection always flags and starts the cooldown.
				lastFlag.put(uuid, System.currentTimeMillis());
				flag(player);
			}
		}
	}

}
