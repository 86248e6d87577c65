// Stand-in for the Spigot API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Bukkit {
	static Server server;
	public static Server getServer(){ return server; }
	public static World getWorld(String name){ return server.getWorld(name); }
	public static PluginManager getPluginManager(){ return server.pm; }
	public static CommandSender getConsoleSender(){ return server.console; }
	/**
	 * Players stay in this list once created; this stub never removes them.
	 */
	public static Collection<Player> getOnlinePlayers(){ return server.players.values(); }
	public static boolean dispatchCommand(CommandSender sender, String command){ return server.dispatchCommand(sender, command); }
}
