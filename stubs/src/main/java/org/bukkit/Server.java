// Stand-in game server: loads one plug-in; console lines act as players and as the console.
package org.bukkit;

import java.io.File;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final Map<String, Player> players = new HashMap<>();
	private JavaPlugin plugin;

	public Server() {
		// Each new server replaces these statics, whereas Bukkit.setServer refuses a second
		// server.
		Bukkit.console = new CommandSender("CONSOLE", true);
		Bukkit.pluginManager = new PluginManager();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load(new File(args[0]), new File("plugins"));
		Scanner in = new Scanner(System.in);
		for (String line = ""; !line.equals("stop"); ) {
			line = in.hasNextLine() ? in.nextLine().trim() : "stop";
			server.handle(line);
		}
	}

	public JavaPlugin load(File file, File pluginsFolder) throws Exception {
		plugin = JavaPlugin.load(file, pluginsFolder);
		plugin.onEnable();
		return plugin;
	}

	public void handle(String line) throws ReflectiveOperationException {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "join":
			List<String> permissions = new ArrayList<>(List.of(words).subList(2, words.length));
			players.put(words[1], new Player(words[1], permissions.remove("op"), permissions));
			PlayerJoinEvent join = new PlayerJoinEvent(players.get(words[1]), words[1] + " joined the game");
			Bukkit.pluginManager.callEvent(join);
			// The join message is printed once to standard output rather than broadcast to online
			// players as a Bukkit server does.
			Optional.ofNullable(join.getJoinMessage()).ifPresent(System.out::println);
			break;
		case "chat":
			String message = line.split(" +", 3)[2];
			if (message.startsWith("/")) {
				dispatch(players.get(words[1]), message.substring(1));
				break;
			}
			PlayerChatEvent chat = new PlayerChatEvent(players.get(words[1]), message);
			Bukkit.pluginManager.callEvent(chat);
			System.out.println(String.format(chat.getFormat(), chat.getPlayer().getDisplayName(), chat.getMessage()));
			break;
		case "quit":
			PlayerQuitEvent quit = new PlayerQuitEvent(players.remove(words[1]), words[1] + " left the game");
			Bukkit.pluginManager.callEvent(quit);
			Optional.ofNullable(quit.getQuitMessage()).ifPresent(System.out::println);
			break;
		case "stop":
			plugin.onDisable();
			break;
		default:
			dispatch(Bukkit.console, line.replaceFirst("^/", ""));
		}
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
