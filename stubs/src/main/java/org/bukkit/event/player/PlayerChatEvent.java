// Stand-in of Bukkit's PlayerChatEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent extends PlayerEvent {
	private String format = "<%1$s> %2$s";

	public PlayerChatEvent(Player player, String message) {
		super(player, message);
	}

	public String getMessage() {
		return message;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Stores any format unchecked, whereas Bukkit rejects one that String.format cannot apply.
	 */
	public void setFormat(String format) {
		this.format = format;
	}
}
