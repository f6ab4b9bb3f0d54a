// Stand-in of Bukkit's static API.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static CommandSender console;
	static PluginManager pluginManager;

	public static CommandSender getConsoleSender() {
		// Null until set; Bukkit asks its server.
		return console;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}
}
