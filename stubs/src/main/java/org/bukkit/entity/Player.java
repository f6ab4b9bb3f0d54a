// Stand-in of Bukkit's Player; nothing here shows custom or list names, so those setters keep none.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final Collection<String> permissions;
	private String displayName;

	public Player(String name, boolean op, Collection<String> permissions) {
		super(name, op);
		this.permissions = permissions;
		displayName = name;
	}

	/**
	 * Only listed permissions count and op is ignored, whereas Bukkit grants an operator any
	 * unregistered permission.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setCustomName(String customName) {
	}

	public void setPlayerListName(String playerListName) {
	}

	public void setCustomNameVisible(boolean customNameVisible) {
	}

	public void sendMessage(String message) {
		System.out.println("[to " + getName() + "] " + message);
	}
}
