// Stand-in for a Minecraft server: loads the plug-in from plugin.yml and reads console lines.
package org.bukkit;

import java.util.*;

import org.bukkit.advancement.Advancement;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.event.world.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
	Map<String, World> worlds = new HashMap<>();
	Map<String, Player> players = new HashMap<>();
	CommandSender console = new CommandSender("CONSOLE", true);
	PluginManager pm = new PluginManager();
	public final JavaPlugin plugin;

	/**
	 * Only three worlds exist at start, and the main class named in plugin.yml is created and
	 * enabled directly; a real server loads plug-ins from jar files.
	 */
	public Server() throws ReflectiveOperationException {
		Bukkit.server = this;
		for(String w : "world world_nether world_the_end".split(" ")) worlds.put(w, new World(w));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.setEnabled(true);
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server();
		Scanner in = new Scanner(System.in);
		for(String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");) server.line(line);
		server.pm.disablePlugin(server.plugin);
	}

	public World getWorld(String name){ return worlds.get(name); }

	Player player(String name){ return players.computeIfAbsent(name, n -> new Player(n, getWorld("world"))); }

	public void line(String line){
		String[] a = line.split(" ", 3);
		switch(a[0]){
			case "chat":
				PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(player(a[1]), a[2]);
				pm.callEvent(e);
				if(!e.isCancelled()) dispatchCommand(e.getPlayer(), a[2].substring(1));
				break;
			case "block": command(new BlockCommandSender(new Block(getWorld(a[1]))), a[2]); break;
			case "stat": pm.callEvent(new PlayerStatisticIncrementEvent(player(a[1]), Statistic.valueOf(a[2]))); break;
			case "advancement": pm.callEvent(new PlayerAdvancementDoneEvent(player(a[1]), new Advancement(new NamespacedKey(a[2])))); break;
			case "load": worlds.put(a[1], new World(a[1])); pm.callEvent(new WorldInitEvent(getWorld(a[1]))); break;
			case "unload": pm.callEvent(new WorldUnloadEvent(getWorld(a[1]))); worlds.remove(a[1]); break;
			default: command(console, line);
		}
	}

	void command(CommandSender sender, String command){
		ServerCommandEvent e = new ServerCommandEvent(sender, command);
		pm.callEvent(e);
		if(!e.isCancelled()) dispatchCommand(sender, command);
	}

	/**
	 * Always returns true, even for commands no plug-in declares, where Bukkit returns false when
	 * no command matches.
	 */
	boolean dispatchCommand(CommandSender sender, String command){
		String[] a = command.split(" ");
		Map<?, ?> declared = (Map<?, ?>) ((Map<?, ?>) description.get("commands")).get(a[0]);
		if(declared == null || !plugin.isEnabled()){
			if(a[0].equals("op")) player(a[1]).setOp(true);
			System.out.println(sender.getName() + " ran /" + command);
		}else if(!plugin.onCommand(sender, new Command(a[0]), a[0], Arrays.copyOfRange(a, 1, a.length))) sender.sendMessage((String) declared.get("usage"));
		return true;
	}
}
