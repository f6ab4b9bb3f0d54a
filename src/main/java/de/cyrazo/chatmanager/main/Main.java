/*
 * A Bukkit plugin that reads chat, join and quit templates from its config, uses them to format
 * chat and to set or hide join and quit messages, and answers the cm command. Config values are
 * read into fields once, when the instance is built. Events and the command reach the handlers
 * through the registrations in onEnable, and each handler fills in %name% and turns & into §
 * before using a template.
 */
package de.cyrazo.chatmanager.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener, CommandExecutor {
	
	/**
	 * Field initializers run when the plugin object is constructed, before onEnable calls
	 * loadConfig, and nothing reassigns these fields, so later config edits take effect only with
	 * a new instance.
	 */
	String prefix = getConfig().getString("Config.prefix");
	String chatformat = getConfig().getString("Config.Chatformat");
	String joinmessage = getConfig().getString("Config.Joinmessage");
	String quitmessage= getConfig().getString("Config.Quitmessage");
	/**
	 * Holds the text toggle for onJoin; only the exact strings "true" and "false" change the join
	 * message.
	 */
	String joinmessages = getConfig().getString("Config.Joinmessages");
	String quitmessages= getConfig().getString("Config.Quitmessages");
	String noperms = getConfig().getString("Config.noperms");
	String clearchatpermission = getConfig().getString("Config.clearchatpermission");
	String ccline1 = getConfig().getString("Config.ccline1");
	String ccline2 = getConfig().getString("Config.ccline2");
	String ccline3 = getConfig().getString("Config.ccline3");
	String group1 = getConfig().getString("Config.group1");
	String prefix1 = getConfig().getString("Config.prefix1");
	/**
	 * The permission fields are tested in onChat from 1 to 7, and the first one the player holds
	 * picks the prefix.
	 */
	String permission1 = getConfig().getString("Config.permission1");
	String group2 = getConfig().getString("Config.group2");
	String prefix2 = getConfig().getString("Config.prefix2");
	String permission2 = getConfig().getString("Config.permission2");
	String group3 = getConfig().getString("Config.group3");
	String prefix3 = getConfig().getString("Config.prefix3");
	String permission3 = getConfig().getString("Config.permission3");
	String group4 = getConfig().getString("Config.group4");
	String prefix4 = getConfig().getString("Config.prefix4");
	String permission4 = getConfig().getString("Config.permission4");
	String group5 = getConfig().getString("Config.group5");
	String prefix5 = getConfig().getString("Config.prefix5");
	String permission5 = getConfig().getString("Config.permission5");
	String group6 = getConfig().getString("Config.group6");
	String prefix6 = getConfig().getString("Config.prefix6");
	String permission6 = getConfig().getString("Config.permission6");
	String group7 = getConfig().getString("Config.group7");
	String prefix7 = getConfig().getString("Config.prefix7");
	String permission7 = getConfig().getString("Config.permission7");
	
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage("§5ChatManager by Marlow §8• §aActivated!");
		// The same object is both listener and executor, so all handlers read the same fields.
		Bukkit.getPluginManager().registerEvents(this, this);
		getCommand("cm").setExecutor(this);
		loadConfig();
	}

	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("§5ChatManager by Marlow §8• §cDisabled!");
	}
	
	public void loadConfig() {
		// Copying defaults and then saving writes any config keys missing from the file, with
		// their default values.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * Decodes the whole source file as ISO-8859-1 and writes it out as UTF-8; for example, the
	 * single byte 0xFC reads as 'ü' and is written as the two bytes 0xC3 0xBC.
	 */
	public void convertFile(File f, File newFile) {

        try (FileInputStream fis = new FileInputStream(f)) {
        	// The buffer size comes from available(), and the bytes read go straight into the
        	// conversion.
        	byte[] contents = new byte[fis.available()];
        	fis.read(contents, 0, contents.length);

        	String asString = new String(contents, "ISO8859_1");

        	byte[] newBytes = asString.getBytes("UTF-8");
        	
        	try (FileOutputStream fos = new FileOutputStream(newFile)) {
        		fos.write(newBytes);
        	}
        	} catch (Exception e) {
        	      e.printStackTrace();
        	    }
	}
	
	@EventHandler
	public void onChat(PlayerChatEvent e) {
		Player p = e.getPlayer();
		// Local copies, so the configured templates keep their %name% placeholder
		String chatformat = this.chatformat.replace("%name%", p.getName());
		chatformat = chatformat.replace("&", "§");
		String prefix1 = this.prefix1.replace("%name%", p.getName());
		prefix1 = prefix1.replace("&", "§");
		String prefix2 = this.prefix2.replace("%name%", p.getName());
		prefix2 = prefix2.replace("&", "§");
		String prefix3 = this.prefix3.replace("%name%", p.getName());
		prefix3 = prefix3.replace("&", "§");
		String prefix4 = this.prefix4.replace("%name%", p.getName());
		prefix4 = prefix4.replace("&", "§");
		String prefix5 = this.prefix5.replace("%name%", p.getName());
		prefix5 = prefix5.replace("&", "§");
		String prefix6 = this.prefix6.replace("%name%", p.getName());
		prefix6 = prefix6.replace("&", "§");
		String prefix7 = this.prefix7.replace("%name%", p.getName());
		prefix7 = prefix7.replace("&", "§");
		// Order decides ties: a player holding permission1 and permission3 gets prefix1. The
		// format is the prefix followed by %2$s, the message argument, so with prefix1 "&c[Admin]
		// %name%: " and player Steve, chat shows "§c[Admin] Steve: hello".
		if (p.hasPermission(permission1)) {
			e.setFormat(prefix1+"%2$s");
			// The same filled-in prefix also becomes the custom name, display name and tab-list
			// name, so those names carry the trailing text of the template.
			p.setCustomName(prefix1);
			p.setDisplayName(prefix1);
			p.setPlayerListName(prefix1);
			p.setCustomNameVisible(true);
		} else if (p.hasPermission(permission2)) {
			e.setFormat(prefix2+"%2$s");
			p.setCustomName(prefix2);
			p.setDisplayName(prefix2);
			p.setPlayerListName(prefix2);
			p.setCustomNameVisible(true);
		} else if(p.hasPermission(permission3)) {
			e.setFormat(prefix3+"%2$s");
			p.setCustomName(prefix3);
			p.setDisplayName(prefix3);
			p.setPlayerListName(prefix3);
			p.setCustomNameVisible(true);
		} else if (p.hasPermission(permission4)) {
			e.setFormat(prefix4+"%2$s");
			p.setCustomName(prefix4);
			p.setDisplayName(prefix4);
			p.setPlayerListName(prefix4);
			p.setCustomNameVisible(true);
		} else if (p.hasPermission(permission5)) {
			e.setFormat(prefix5+"%2$s");
			p.setCustomName(prefix5);
			p.setDisplayName(prefix5);
			p.setPlayerListName(prefix5);
			p.setCustomNameVisible(true);
		} else if (p.hasPermission(permission6)) {
			e.setFormat(prefix6+"%2$s");
			p.setCustomName(prefix6);
			p.setDisplayName(prefix6);
			p.setPlayerListName(prefix6);
			p.setCustomNameVisible(true);
		} else if (p.hasPermission(permission7)) {
			e.setFormat(prefix7+"%2$s");
			p.setCustomName(prefix7);
			p.setDisplayName(prefix7);
			p.setPlayerListName(prefix7);
			p.setCustomNameVisible(true);
		} else {
			// Players with none of the seven permissions get the plain chatformat template,
			// handled the same way.
			e.setFormat(chatformat+"%2$s");
			p.setCustomName(chatformat);
			p.setDisplayName(chatformat);
			p.setPlayerListName(chatformat);
			p.setCustomNameVisible(true);
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		String joinmessage = this.joinmessage.replace("%name%", p.getName());
		joinmessage = joinmessage.replace("&", "§");
		// Any value other than exactly "true" or "false", including "True", leaves the server's
		// default join message in place.
		if("true".equals(joinmessages)) {
			e.setJoinMessage(joinmessage);
		} else if ("false".equals(joinmessages)) {
			// A null join message suppresses the broadcast entirely.
			e.setJoinMessage(null);
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		String quitmessage = this.quitmessage.replace("%name%", p.getName());
		quitmessage = quitmessage.replace("&", "§");
		// The toggle works the same way as in onJoin: "true" sets the template, "false" suppresses
		// the message, and anything else keeps the default.
		if("true".equals(quitmessages)) {
			e.setQuitMessage(quitmessage);
		} else if("false".equals(quitmessages)) {
			e.setQuitMessage(null);
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// %name% is filled with the sender's name, which may be the console rather than a player.
		String prefix = this.prefix.replace("%name%", sender.getName());
		prefix = prefix.replace("&", "§");
		if (cmd.getName().equalsIgnoreCase("cm")) {
			// Only operators see the info block; every line starts with the prefix.
			if (sender.isOp()) {
				sender.sendMessage(prefix+(" §m§8----------------------------------"));
				sender.sendMessage(prefix+(" §7ChatManager §e§ov1.0 §7"));
				sender.sendMessage(prefix+(" §7by §eMarlow §8- §e§ohttps://media.example/marlow/"));
				sender.sendMessage(prefix+(" §m§8----------------------------------"));
			} else {
				// Other senders receive text that imitates the unknown-command reply.
				sender.sendMessage("§fUnknown command. Type '/help' for help.");
			}
		}
		// Always returns true, whichever branch ran, so no usage text follows.
		return true;
	}
}
