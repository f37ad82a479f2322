// Stand-in for the Bukkit API: a player logging in, whom the handlers may refuse.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
	public enum Result {
		ALLOWED, KICK_FULL, KICK_BANNED
	}

	private Result result = Result.ALLOWED;
	private String message = "";

	public PlayerLoginEvent(Player player) {
		super(player);
	}

	public Result getResult() {
		return result;
	}

	public String getKickMessage() {
		return message;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public void allow() {
		disallow(Result.ALLOWED, "");
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.message = message;
	}
}
