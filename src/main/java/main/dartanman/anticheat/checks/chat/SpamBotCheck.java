/*
 * Flags a player who repeats a chat message inside a short window. A first message opens a 4-tick
 * cooldown. A second message during that cooldown is stored for 4 ticks. A third message that
 * equals the stored one while the cooldown still holds flags the player. The static collections
 * are shared between the async chat thread and the scheduled main-thread tasks.
 */
package main.dartanman.anticheat.checks.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import main.dartanman.anticheat.Main;
import main.dartanman.anticheat.checks.Check;
import main.dartanman.anticheat.checks.CheckType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SpamBotCheck extends Check {

	/**
	 * Time of each player's last flag. It is written only when a flag fires and is never cleared.
	 */
	private static ConcurrentHashMap<UUID, Long> lastFlag = new ConcurrentHashMap<>();
	/**
	 * Players inside an open window. The list is synchronized because chat events and the removal
	 * task run on different threads.
	 */
	private static List<UUID> cooldown = Collections.synchronizedList(new ArrayList<>());
	/**
	 * The second message a player sent in the current window, removed 4 ticks after it was stored.
	 */
	private static ConcurrentHashMap<UUID, String> last = new ConcurrentHashMap<>();

	public SpamBotCheck() {
		super("SpamBot", CheckType.MOVEMENT, true, Main.getInstance().getConfig().getBoolean("Hacks.Chat.SpamBot.MessageStaff"), Main.getInstance().getConfig().getBoolean("Hacks.Chat.SpamBot.Kick"), Main.getInstance().getConfig().getBoolean("Hacks.Chat.SpamBot.Ban"), Main.getInstance().getConfig().getBoolean("Hacks.Chat.SpamBot.Broadcast"));
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		final Player player = event.getPlayer();
		final UUID uuid = player.getUniqueId();
		String message = event.getMessage();
		// Only a message outside the cooldown opens a window, and its removal is timed from that
		// message alone. Later messages therefore do not extend the window, which lasts 4 ticks,
		// about 200 ms at 20 ticks per second.
		if(!cooldown.contains(uuid)) {
			cooldown.add(uuid);
			Main.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
				@Override
				public void run() {
					cooldown.remove(uuid);
				}
			}, 4);
		} else {
			if(last.containsKey(uuid)) {
				// A different message does not replace the stored one, so only a repeat of the
				// window's second message counts.
				if(last.get(uuid).equals(message)) {
					if(lastFlag.containsKey(uuid)) {
						// Flags at most once per 10000 ms per player. The timestamp moves only
						// when a flag fires. The chat event may run off the main thread, so each flag,
						// which can kick or ban, is handed to the main thread for the next tick.
						if(System.currentTimeMillis() - 10000 >= lastFlag.get(uuid)) {
							lastFlag.put(uuid, System.currentTimeMillis());
							Main.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
								@Override
								public void run() {
									flag(player);
								}
							}, 0);
						}
					} else {
						// This is the first flag for this player, so there is no earlier timestamp
						// to compare and the flag fires at once.
						lastFlag.put(uuid, System.currentTimeMillis());
						Main.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
							@Override
							public void run() {
								flag(player);
							}
						}, 0);
					}
				}
			} else {
				// Example: messages A, B, B all arrive within 4 ticks of A. A opens the window,
				// the first B is stored here, and the second B matches at the equality test and
				// flags.
				last.put(uuid, message);
				Main.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
					@Override
					public void run() {
						last.remove(uuid);
					}
				}, 4);
			}
		}
	}

}
