// Stand-in for the Bukkit API: a scheduler without a clock, whose time advances by tick(n).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(Runnable task, long first, long period) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long now;

	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, now + delay, period));
	}

	public void tick(long ticks) {
		for (long end = now + ticks; now < end;) {
			now++;
			for (Task task : tasks)
				if (now >= task.first && (now - task.first) % task.period == 0)
					task.task.run();
		}
	}
}
