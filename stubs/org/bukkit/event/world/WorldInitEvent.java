// Stand-in for the Spigot API.
package org.bukkit.event.world;

import org.bukkit.World;

public class WorldInitEvent {
	World world;
	public WorldInitEvent(World world){ this.world = world; }
	public World getWorld(){ return world; }
}
