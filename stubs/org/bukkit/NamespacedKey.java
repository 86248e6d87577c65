// Stand-in for the Spigot API.
package org.bukkit;

public class NamespacedKey {
	String key;
	public NamespacedKey(String key){ this.key = key; }
	public String getKey(){ return key; }
}
