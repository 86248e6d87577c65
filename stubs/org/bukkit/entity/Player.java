// Stand-in for the Spigot API.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	World world;
	public Player(String name, World world){ super(name, false); this.world = world; }
	public World getWorld(){ return world; }
}
