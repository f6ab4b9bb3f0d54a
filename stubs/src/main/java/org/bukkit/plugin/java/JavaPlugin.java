// Stand-in of Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private static FileConfiguration nextConfig;
	private static Map<String, Command> nextCommands;

	private final FileConfiguration config = nextConfig;
	private final Map<String, Command> commands = nextCommands;

	public static JavaPlugin load(File file, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
		Map<String, Object> description = FileConfiguration.read(loader.findResource("plugin.yml"));
		nextConfig = new FileConfiguration(new File(pluginsFolder, description.get("name") + "/config.yml"), loader.findResource("config.yml"));
		nextCommands = new HashMap<>();
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			nextCommands.put(name.toString(), new Command(name.toString()));
		}
		return (JavaPlugin) loader.loadClass(description.get("main").toString()).getConstructor().newInstance();
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		try {
			config.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches only the exact command name from plugin.yml, with no lower-casing, alias or
	 * plugin-prefixed form as Bukkit's lookup allows.
	 */
	public Command getCommand(String name) {
		return commands.get(name);
	}

	public abstract void onEnable();

	public abstract void onDisable();
}
