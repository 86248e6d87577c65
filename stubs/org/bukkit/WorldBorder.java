// Stand-in for the Spigot API.
package org.bukkit;

public class WorldBorder {
	World world;
	double size = 6.0E7;
	WorldBorder(World world){ this.world = world; }
	public double getSize(){ return size; }
	public void setSize(double size){ setSize(size, 0); }
	/**
	 * Prints every change to standard output, which Bukkit's border does not do.
	 */
	public void setSize(double size, long seconds){
		System.out.println(world.getName() + " border " + this.size + " -> " + size + (seconds > 0 ? " over " + seconds + " s" : ""));
		this.size = size;
	}
}
