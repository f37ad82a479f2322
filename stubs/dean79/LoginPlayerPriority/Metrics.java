// Stand-in for the plugin-statistics class: its statistics server can't be reached here, so it
// sends nothing and starts nothing.
package dean79.LoginPlayerPriority;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public void start() {
	}
}
