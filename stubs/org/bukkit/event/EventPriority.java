// Stand-in for the Bukkit API: the priorities of event handlers.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
