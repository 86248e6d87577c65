// Stand-in for the Spigot API.
package org.bukkit.event.world;

import org.bukkit.World;

public class WorldUnloadEvent {
	World world;
	public WorldUnloadEvent(World world){ this.world = world; }
	public World getWorld(){ return world; }
}
