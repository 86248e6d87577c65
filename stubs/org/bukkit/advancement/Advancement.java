// Stand-in for the Spigot API.
package org.bukkit.advancement;

import org.bukkit.NamespacedKey;

public class Advancement {
	NamespacedKey key;
	public Advancement(NamespacedKey key){ this.key = key; }
	public NamespacedKey getKey(){ return key; }
}
