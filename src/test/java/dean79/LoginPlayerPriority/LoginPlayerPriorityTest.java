/*
 * Each test first deletes the saved options, empties the static visitor list and captures console
 * output. It then builds a stub server with a chosen slot count and loads the plugin. It checks
 * the visitor list, the replies gathered in said, and the refusal and kick lines printed by the
 * stubs.
 */
package dean79.LoginPlayerPriority;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the plugin as the start does: a stand-in server loads it through plugin.yml, then players
 * join, quit and are kicked, commands are dispatched and the scheduler ticks.
 */
class LoginPlayerPriorityTest {
	static final File OPTIONS = new File("plugins/LoginPlayerPriority/options.txt");
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	final List<String> said = new ArrayList<>();
	Server server;

	@BeforeEach
	void reset() {
		// Both the static list and this file outlive a test, so both are cleared; with the file
		// gone, enabling writes default options again.
		OPTIONS.delete();
		LoginPlayerPriority.visiteurs.clear();
		System.setOut(new PrintStream(printed, true));
	}

	LoginPlayerPriority load(int maxPlayers) throws Exception {
		server = new Server(maxPlayers);
		return (LoginPlayerPriority) server.load();
	}

	/**
	 * Returns the same list each time, emptied first, so check a result before the next send.
	 */
	List<String> send(String line) {
		said.clear();
		server.dispatch(said::add, line);
		return said;
	}

	@Test
	void enableWritesOptionsAndVersionAnswers() throws Exception {
		load(20);
		assertTrue(new String(Files.readAllBytes(OPTIONS.toPath())).contains("\nLangue=fr\r\n"));
		assertEquals(List.of("LoginPlayerPriority version : 1.4 - Plugin by ExampleAuthor"), send("lpp-version"));
		assertFalse(server.dispatch(said::add, "lpp-list"));
	}

	@Test
	void reloadReadsLanguageAndSkipsComments() throws Exception {
		load(20);
		Files.writeString(OPTIONS.toPath(), "# Langue=es\r\nLangue = en\r\n");
		assertEquals(List.of("Reload LoginPlayerPriority . . .", "Reload LoginPlayerPriority finished."), send("lpp-reload"));
		assertEquals(List.of("--- List of visitors ---", "--- End list of visitors ---"), send("lpp"));
	}

	@Test
	void lppListsEachVisitorOnceInJoinOrder() throws Exception {
		LoginPlayerPriority plugin = load(20);
		for (String name : List.of("Ann", "Bob", "Cid", "Dan"))
			server.join(name);
		server.join("Admin", "novisiteur");
		server.quit("Bob");
		Bukkit.getPlayer("Cid").kickPlayer("out");
		server.join("Bob");
		// Bob's quit and Cid's kick drop both from the list, Bob's rejoin appends him last, and
		// Admin, holding novisiteur, is never listed.
		assertEquals(List.of("--- Liste des visiteurs ---", "Ann", "Dan", "Bob", "--- Fin liste des visiteurs ---"), send("lpp"));
		assertEquals(3, plugin.nbvisiteur());
	}

	@Test
	void fullServerKicksOldestVisitorForPriorityPlayer() throws Exception {
		load(2);
		server.join("Ann");
		server.join("Bob");
		assertFalse(server.join("Cid"));
		// Both slots hold visitors, so a novisiteur player gets in by kicking the oldest visitor,
		// Ann.
		assertTrue(server.join("Admin", "novisiteur"));
		assertNull(Bukkit.getPlayer("Ann"));
		server.banned.add("Evil");
		// A ban refuses even a novisiteur player, so no visitor is kicked.
		assertFalse(server.join("Evil", "novisiteur"));
		assertEquals(List.of("Bob"), LoginPlayerPriority.visiteurs);
		assertTrue(server.join("Root", "novisiteur"));
		// Root kicked Bob, leaving only novisiteur players, so Boss finds no visitor to kick.
		assertFalse(server.join("Boss", "novisiteur"));
		assertTrue(printed.toString().contains("Cid refused: The server is full!\n"
				+ "Ann kicked: Désolé, priorité aux joueurs enregistrés.\nAdmin joined\n"));
		assertTrue(printed.toString().endsWith("Boss refused: Server is full, (pas de visiteur a kick)\n"));
	}

	@Test
	void hourlyCheckRebuildsVisitorList() throws Exception {
		load(20);
		server.join("Ann");
		server.join("Admin", "novisiteur");
		LoginPlayerPriority.visiteurs.set(0, "Ghost");
		// After 119 ticks the planted name remains; the 120th tick runs the task, which rebuilds
		// the list from online players.
		server.getScheduler().tick(119);
		assertEquals(List.of("Ghost"), LoginPlayerPriority.visiteurs);
		server.getScheduler().tick(1);
		assertEquals(List.of("Ann"), LoginPlayerPriority.visiteurs);
	}
}
