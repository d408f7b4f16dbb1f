// Stand-in for a Bukkit server (not a server): loads plug-ins through their plugin.yml and reads console lines that drive them.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File pluginsFolder;
	private final World world = new World();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final BanList banList = new BanList();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	public final Thread primaryThread = Thread.currentThread();
	public final CommandSender console = new CommandSender("Console") {
		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Returns the one name list whatever the type, unlike Bukkit's separate list for each type.
	 */
	public BanList getBanList(BanList.Type type) {
		return banList;
	}

	/**
	 * Reaches every player and the console with no permission check and returns nothing, while
	 * Bukkit sends only to holders of bukkit.broadcast.user and returns the count.
	 */
	public void broadcastMessage(String message) {
		for(Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		if(description.get("commands") instanceof Map) {
			for(Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
				commands.put(command.toString().toLowerCase(), plugin);
			}
		}
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if(plugin == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		// Ignores onCommand's result, whereas Bukkit shows the command's usage when it returns
		// false.
		plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * No Bukkit counterpart: a banned name gets null, and a new player starts at 0.5, 64, 0.5 in
	 * the single world.
	 */
	public Player join(String name, String... permissions) {
		String reason = banList.getReason(name);
		if(reason != null) {
			System.out.println(name + " is banned: " + reason);
			return null;
		}
		Player player = new Player(name, new Location(world, 0.5, 64, 0.5), permissions);
		players.put(name, player);
		return player;
	}

	/**
	 * Runs one console line and returns whether the plug-in cancelled the event it caused.
	 */
	public boolean run(String line) {
		String[] w = line.trim().split(" +");
		if(w[0].equals("join")) {
			join(w[1], Arrays.copyOfRange(w, 2, w.length));
		} else if(w[0].equals("block")) {
			block(w, 1).setType(Material.valueOf(w[4]));
		} else if(w[0].equals("wait")) {
			scheduler.tick(Integer.parseInt(w[1]));
		} else if(players.containsKey(w[0]) && w.length > 1) {
			Player player = players.get(w[0]);
			if(w[1].startsWith("/")) {
				// A word starting with a slash makes the rest a command from that player, with the
				// slash removed.
				dispatchCommand(player, String.join(" ", Arrays.copyOfRange(w, 1, w.length)).substring(1));
			} else if(w[1].equals("move")) {
				Location to = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
				if(call(new PlayerMoveEvent(player, player.getLocation(), to))) {
					return true;
				}
				player.location = to;
			} else if(w[1].equals("chat")) {
				// A player's chat reaches plug-ins on a thread of its own, not on the main thread.
				AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, line.trim().split(" +", 3)[2]);
				Thread thread = new Thread(() -> call(chat));
				thread.start();
				try {
					thread.join();
				} catch(InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return chat.isCancelled();
			} else if(w[1].equals("click")) {
				return call(new InventoryClickEvent(player));
			} else if(w[1].equals("break")) {
				Block block = block(w, 2);
				if(call(new BlockBreakEvent(block, player))) {
					return true;
				}
				block.setType(Material.AIR);
			} else if(w[1].equals("set")) {
				set(player, w[2], w[3]);
			}
		} else {
			// Any other line, such as a bare player name, runs as a console command.
			dispatchCommand(console, line.trim());
		}
		return false;
	}

	private Block block(String[] w, int i) {
		return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	private boolean call(Event event) {
		pluginManager.callEvent(event);
		if(event.isCancelled()) {
			System.out.println("cancelled");
		}
		return event.isCancelled();
	}

	private void set(Player player, String state, String value) {
		boolean on = Boolean.parseBoolean(value);
		switch(state) {
			case "sneaking" -> player.sneaking = on;
			case "sprinting" -> player.sprinting = on;
			case "flying" -> player.flying = on;
			case "onground" -> player.onGround = on;
			case "vehicle" -> player.inVehicle = on;
			case "gamemode" -> player.gameMode = GameMode.valueOf(value.toUpperCase());
			case "effect" -> player.effects.add(PotionEffectType.valueOf(value.toUpperCase()));
			default -> System.out.println("Unknown state: " + state);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		for(File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) {
			try {
				if(!line.isBlank()) {
					server.run(line);
				}
			} catch(RuntimeException e) {
				System.out.println("Could not run '" + line + "': " + e);
			}
		}
		for(JavaPlugin plugin : server.plugins) {
			plugin.onDisable();
		}
	}

}
