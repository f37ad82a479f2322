// Stand-in for the Bukkit API: a player, with the permissions given when joining.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.player.PlayerKickEvent;

public class Player {
	private final String name;
	private final List<String> permissions;

	public Player(String name, String... permissions) {
		this.name = name;
		this.permissions = List.of(permissions);
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void kickPlayer(String message) {
		Bukkit.getServer().getPluginManager().callEvent(new PlayerKickEvent(this));
		// No quit event follows, unlike Bukkit, where a kick also fires PlayerQuitEvent.
		Bukkit.getServer().online.remove(this);
		System.out.println(name + " kicked: " + message);
	}
}
