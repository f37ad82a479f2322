// Stand-in for the Bukkit server, not the real one: it loads the plugin named in plugin.yml,
// lets players join, quit and be kicked, hands on the events and commands, and reads its
// console from standard input (main).
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	public final List<Player> online = new ArrayList<>();
	public final List<String> banned = new ArrayList<>();
	private final int maxPlayers;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<String> commands = new ArrayList<>();
	private JavaPlugin plugin;

	public Server(int maxPlayers) {
		this.maxPlayers = maxPlayers;
		Bukkit.server = this;
		new File("plugins").mkdir();
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public JavaPlugin load() throws ReflectiveOperationException {
		String main = null;
		Scanner yml = new Scanner(Server.class.getResourceAsStream("/plugin.yml"), "UTF-8");
		while (yml.hasNextLine()) {
			String line = yml.nextLine();
			// Only main and keys indented by exactly two spaces are read, each such key counting
			// as a command; aliases are ignored, unlike Bukkit.
			if (line.startsWith("main:"))
				main = line.substring(5).trim();
			else if (line.matches("  [^ ]+:"))
				commands.add(line.trim().replace(":", ""));
		}
		plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	public boolean join(String name, String... permissions) {
		Player player = new Player(name, permissions);
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		if (banned.contains(name))
			login.disallow(PlayerLoginEvent.Result.KICK_BANNED, "You are banned from this server.");
		else if (online.size() >= maxPlayers)
			login.disallow(PlayerLoginEvent.Result.KICK_FULL, "The server is full!");
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			System.out.println(name + " refused: " + login.getKickMessage());
			return false;
		}
		online.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		System.out.println(name + " joined");
		return true;
	}

	public void quit(String name) {
		Player player = Bukkit.getPlayer(name);
		if (online.remove(player))
			pluginManager.callEvent(new PlayerQuitEvent(player));
	}

	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		// Names must match exactly and a false from onCommand is just returned, whereas Bukkit
		// also accepts aliases and sends the declared usage message on false.
		return commands.contains(words[0])
				&& plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 20);
		JavaPlugin plugin = server.load();
		Scanner console = new Scanner(System.in);
		String line;
		while (console.hasNextLine() && !(line = console.nextLine().trim()).equals("stop")) {
			String[] words = line.split(" +");
			String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
			switch (words[0]) {
			case "join" -> server.join(words[1], rest);
			case "quit" -> server.quit(words[1]);
			case "ban" -> server.banned.add(words[1]);
			case "kick" -> Bukkit.getPlayer(words[1]).kickPlayer(String.join(" ", rest));
			case "tick" -> server.scheduler.tick(Long.parseLong(words[1]));
			default -> {
				if (!server.dispatch(System.out::println, line))
					System.out.println("Unknown command: " + line);
			}
			}
		}
		plugin.onDisable();
	}
}
