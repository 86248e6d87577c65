// Stand-in for the Spigot API.
package org.bukkit;

public class World {
	String name;
	WorldBorder border = new WorldBorder(this);
	public World(String name){ this.name = name; }
	public String getName(){ return name; }
	public WorldBorder getWorldBorder(){ return border; }
}
