/*
 * Runs the ExpandingBorder plug-in end to end on the stub Server. Each test writes a config.yml
 * made from the bundled default by literal text swaps, then starts a fresh server that enables the
 * plug-in, then feeds it console-style lines. Plug-in log records and standard output go into one
 * shared buffer. start clears that buffer and run returns all of it, so each check sees every line
 * since the last start. Bukkit keeps the newest server in a static field, so size reads the worlds
 * of the latest start.
 */
package spigot.tau.expandingborder;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.logging.*;

import org.bukkit.*;
import org.junit.jupiter.api.Test;

class MainTest {
	static final Path CONFIG = Paths.get("plugins/ExpandingBorder/config.yml");
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static final Logger logger = Logger.getLogger("ExpandingBorder");
	/**
	 * StreamHandler buffers its records, which is why run flushes it before reading the buffer.
	 */
	static final Handler log = new StreamHandler(out, new SimpleFormatter());
	static { logger.addHandler(log); System.setOut(new PrintStream(out, true)); }
	Server server;

	/**
	 * Arguments come in pairs, a search text and then its replacement, and each replaces every
	 * match in order; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	static void config(String... replace) throws IOException {
		String c = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")));
		for(int i = 0; i < replace.length; i += 2) c = c.replace(replace[i], replace[i + 1]);
		Files.createDirectories(CONFIG.getParent());
		Files.write(CONFIG, c.getBytes());
	}

	Main start(String... replace) throws Exception {
		config(replace);
		out.reset();
		server = new Server();
		// Steve is made op so his commands pass permission checks; Alex, created on first use, is
		// never op.
		server.line("op Steve");
		return (Main) server.plugin;
	}

	String run(String... lines){
		for(String l : lines) server.line(l);
		log.flush();
		return out.toString();
	}

	static void has(String output, String... parts){ for(String p : parts) assertTrue(output.contains(p), p); }

	static double size(String world){ return Bukkit.getWorld(world).getWorldBorder().getSize(); }

	@Test
	void startWritesAndLoadsTheDefaultConfig() throws Exception {
		Files.deleteIfExists(CONFIG);
		assertTrue(((Main) new Server().plugin).worlds.containsKey(Bukkit.getWorld("world")));
		// Adds the unknown statistic NOPE beside MINE_BLOCK; NOPE must be reported while
		// MINE_BLOCK still loads as 1.0.
		Main main = start("MINE_BLOCK: 1", "NOPE: 5\n    MINE_BLOCK: 1");
		has(run(), "Could not register statistic \"NOPE\"");
		assertEquals(1.0, main.border_stat.get(Statistic.MINE_BLOCK));
	}

	@Test
	void reloadNeedsThePermission() throws Exception {
		Main main = start();
		config("Mode: 1", "Mode: 0");
		// Alex is not op, so the reload is refused and inc_mode keeps the 1 read at start.
		has(run("chat Alex /expandingborderreload"), "[Alex] /expandingborderreload");
		assertEquals(1, main.inc_mode);
		has(run("expandingborderreload"), "[CONSOLE] Plugin Reloaded");
		assertEquals(0, main.inc_mode);
	}

	@Test
	void statisticsResizeEveryTrackedBorder() throws Exception {
		start("Mode: 1", "Mode: 0", "- world", "- world\n- world_nether\n- world_the_end", "MINE_BLOCK: 1", "MINE_BLOCK: 20", "Second: 1.0", "Second: 2.0");
		// With MINE_BLOCK worth 20, one increment grows every tracked world: world goes from 100
		// to 120 and the nether from 300 to 320; the end was never set and stays at 6.0E7.
		has(run("chat Steve /worldborder set 100", "block world_nether worldborder set 300", "stat Steve MINE_BLOCK"), "world border 100.0 -> 120.0 over 5 s");
		assertEquals(320, size("world_nether"));
		assertEquals(6.0E7, size("world_the_end"));
		// This changes the border outside the plug-in; the next increment still goes from 120 to
		// 140, so the plug-in works from the size it set last, not the live 110.
		Bukkit.getWorld("world").getWorldBorder().setSize(110);
		has(run("stat Steve MINE_BLOCK", "stat Steve DEATHS"), "world border 140.0 -> 64.0 over 19 s");
		// After DEATHS the nether falls by 100, from 340 to 240, and the world falls from 140 to
		// 64.
		assertEquals(240, size("world_nether"));
	}

	@Test
	void advancementKeyBeforeAny() throws Exception {
		start("Mode: 1", "Mode: 0", "ANY: 100", "ANY: 100\n    story/mine_stone: 7");
		// The key's own value of 7 wins over ANY and gives 107; story/root has no entry of its
		// own, so ANY adds 100 and gives 207.
		run("chat Steve /worldborder set 100", "advancement Steve story/mine_stone");
		assertEquals(107, size("world"));
		run("advancement Steve story/root");
		assertEquals(207, size("world"));
	}

	@Test
	void worldborderSetIsTakenOver() throws Exception {
		start();
		// The plug-in handles set from ops and command blocks and rejects bad sizes; Alex's set
		// and the center subcommand reach the stub's fallback, which prints "ran".
		String o = run("chat Steve /worldborder set 100", "block world_nether worldborder set 300", "worldborder set 5",
				"chat Steve /worldborder set x", "chat Steve /worldborder set", "chat Steve /worldborder set 1e9",
				"chat Alex /worldborder set 50", "chat Steve /worldborder center 0 0");
		has(o, "[Steve] Set the world border to 100.0 blocks wide", "[@] Set the world border to 300.0 blocks wide",
				"[CONSOLE] Console does not have a world", "[Steve] Could not parse size \"x\"", "[Steve] You did not specify a size.",
				"[Steve] Set the world border to 6.0E7 blocks wide", "Alex ran /worldborder set 50", "Steve ran /worldborder center 0 0");
		assertFalse(o.matches("(?s).*(Steve|@|CONSOLE) ran /worldborder set.*"));
	}

	@Test
	void unloadPutsBackTheLastSize() throws Exception {
		Main main = start("- world", "- world2");
		// world2 exists only after load, and its init event is what makes the plug-in track it.
		run("load world2", "block world2 worldborder set 500");
		assertTrue(main.worlds.containsKey(Bukkit.getWorld("world2")));
		// Shrinks the border outside the plug-in; unloading world2 must restore 500, the size the
		// plug-in set last.
		Bukkit.getWorld("world2").getWorldBorder().setSize(1);
		has(run("unload world2"), "world2 border 1.0 -> 500.0");
	}

	@Test
	void commandRunsOncePerCooldown() throws Exception {
		start("Command: ''", "Command: 'say %oldsize% to %size%'", "Millis: 1000", "Millis: 60000");
		String o = run("chat Steve /worldborder set 100", "chat Steve /worldborder set 200");
		// Placeholders are filled in with three decimals, old size first; the second set falls
		// inside the 60000 ms cooldown, so only one say runs.
		has(o, "CONSOLE ran /say 60000000.000 to 100.000");
		assertEquals(2, o.split("ran /say").length);
	}

	@Test
	void incrementModes() throws Exception {
		double[] want = {101, 100.01, 102.56, 100};
		for(int mode = 0; mode < 4; mode++){
			// Round 3 writes mode 7, which is invalid; only start clears the buffer, so the check
			// after the loop sees just this round's output.
			start("Mode: 1", "Mode: " + (mode < 3 ? mode : 7));
			run("chat Steve /worldborder set 100", "stat Steve MINE_BLOCK");
			assertEquals(want[mode], size("world"), 1e-9);
		}
		has(run(), "[Steve] [ExpandingBorder] Invalid Logic Mode (7)");
	}

	@Test
	void outdatedConfigDisablesThePlugin() throws Exception {
		// An outdated Version disables the plug-in at start, so Steve's set goes to the stub's
		// fallback.
		start("Version: 4", "Version: 3");
		has(run("chat Steve /worldborder set 100"), "Plugin disabled.", "Steve ran /worldborder set 100");
		start();
		// The same holds when the outdated file comes in through a reload.
		config("Version: 4", "Version: 3");
		has(run("expandingborderreload", "chat Steve /worldborder set 100"), "Steve ran /worldborder set 100");
	}
}
