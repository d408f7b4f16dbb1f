// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin: a plug-in's life cycle, server and config.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	public void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		File file = new File(dataFolder, "config.yml");
		try(InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			// Bad YAML throws here; Bukkit logs it and keeps an empty config.
			Map<String, Object> values = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
			Map<String, Object> defaults = bundled == null ? null : new Yaml().load(bundled);
			config = new FileConfiguration(values == null ? new LinkedHashMap<>() : values, defaults);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch(IOException e) {
			// Bukkit logs a failed save instead of throwing.
			throw new UncheckedIOException(e);
		}
	}

}
