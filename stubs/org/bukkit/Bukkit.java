// Stand-in for the Bukkit API: the server that the plugin runs in (see Server).
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Player[] getOnlinePlayers() {
		return server.online.toArray(new Player[0]);
	}

	public static Player getPlayer(String name) {
		for (Player player : server.online)
			if (player.getName().equals(name))
				return player;
		return null;
	}
}
