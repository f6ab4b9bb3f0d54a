/*
 * Each test starts the built plug-in on a fresh stub server in a temporary folder, replays console
 * lines and checks captured standard output or the config the plug-in writes. run always works in
 * this order: seed the config, redirect System.out, load and enable the plug-in, then handle each
 * line. It leaves the plug-in in main and the config path in config for later assertions.
 */
package de.cyrazo.chatmanager.main;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Main main;
	private File config;

	/**
	 * A null setting writes no file, so only the bundled defaults apply; otherwise a setting such
	 * as "Joinmessages: false" is written as "Config:\n  Joinmessages: false".
	 */
	private String run(String setting, String... lines) throws Exception {
		config = new File(folder.getRoot(), "ChatManager/config.yml");
		if (setting != null) {
			config.getParentFile().mkdirs();
			Files.writeString(config.toPath(), "Config:\n  " + setting);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Server server = new Server();
		// The seeded file is read only if plugin.yml names the plug-in ChatManager, because
		// JavaPlugin.load builds the config path from that name.
		main = (Main) server.load(new File("target/classes"), folder.getRoot());
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void enableReadsEditsAndWritesDefaults() throws Exception {
		String out = run("Chatformat: '%name% says '", "join Al", "chat Al hi");
		assertEquals("§5ChatManager by Marlow §8• §aActivated!\n§a+ §7Al\nAl says hi\n", out);
		// Only Chatformat was seeded, so finding permission7 shows that the defaults were merged
		// in and saved.
		assertTrue(Files.readString(config.toPath()).contains("\n  permission7: chatmanager.group7\n"));
	}

	@Test
	public void chatTakesFirstHeldGroupElseChatformat() throws Exception {
		String out = run(null, "join Jo chatmanager.group5 chatmanager.group2", "join Al", "chat Jo hi", "chat Al yo");
		assertTrue(out.endsWith("\n§cAdmin Jo: §fhi\n§7Al§8: §fyo\n"));
		Player jo = new Player("Jo", false, List.of("chatmanager.group5", "chatmanager.group2"));
		// Calling the event directly on a fresh player exposes the display name the plug-in set.
		Bukkit.getPluginManager().callEvent(new PlayerChatEvent(jo, "hi"));
		assertEquals("§cAdmin Jo: §f", jo.getDisplayName());
	}

	@Test
	public void joinMessageFollowsJoinmessages() throws Exception {
		assertTrue(run(null, "join Jo").endsWith("\n§a+ §7Jo\n"));
		assertFalse(run("Joinmessages: false", "join Jo").contains("Jo"));
		assertTrue(run("Joinmessages: maybe", "join Jo").endsWith("\nJo joined the game\n"));
	}

	@Test
	public void quitMessageFollowsQuitmessages() throws Exception {
		assertTrue(run(null, "join Jo", "quit Jo").endsWith("\n§c- §7Jo\n"));
		assertTrue(run("Quitmessages: false", "join Jo", "quit Jo").endsWith("\n§a+ §7Jo\n"));
		assertTrue(run("Quitmessages: maybe", "join Jo", "quit Jo").endsWith("\nJo left the game\n"));
	}

	@Test
	public void cmShowsInfoToOperatorsOnly() throws Exception {
		String out = run(null, "join Op op", "chat Op /cm", "join Al", "chat Al /cm");
		// The number of split pieces minus one counts the header's occurrences, so the operator
		// gets exactly four info lines.
		assertEquals(4, out.split("\\[to Op] §5ChatManager §8\\| §").length - 1);
		assertTrue(out.contains("v1.0"));
		// The stub server on its own says only "Unknown command.", so this longer text comes from
		// the plug-in's reply to a non-operator.
		assertTrue(out.endsWith("[to Al] §fUnknown command. Type '/help' for help.\n"));
	}

	@Test
	public void stopDisables() throws Exception {
		assertTrue(run(null, "stop").endsWith("\n§5ChatManager by Marlow §8• §cDisabled!\n"));
	}

	@Test
	public void convertFileRewritesLatin1AsUtf8AndOnlyReportsErrors() throws Exception {
		run(null);
		File latin1 = folder.newFile(), utf8 = new File(folder.getRoot(), "utf8");
		Files.write(latin1.toPath(), new byte[] {(byte) 0xE4});
		main.convertFile(latin1, utf8);
		assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA4}, Files.readAllBytes(utf8.toPath()));
		main.convertFile(new File(folder.getRoot(), "missing"), latin1);
		// A missing source leaves the target untouched, and convertFile throws nothing.
		assertEquals(1, latin1.length());
	}
}
