// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitScheduler: delayed tasks that run as the server's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private long tick;
	private final List<Runnable> tasks = new ArrayList<>();
	private final List<Long> due = new ArrayList<>();

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(task);
		due.add(tick + delay);
		return tasks.size();
	}

	public void tick(int ticks) {
		for(int i = 0; i < ticks; i++) {
			tick++;
			for(int j = 0; j < tasks.size(); j++) {
				if(due.get(j) <= tick) {
					due.remove(j);
					tasks.remove(j--).run();
				}
			}
		}
	}

}
