// Stand-in for the Spigot API.
package org.bukkit.configuration;

import java.util.*;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	Map<String, Object> map;
	public ConfigurationSection(Map<String, Object> map){ this.map = map; }
	public int getInt(String path){ return (int) getDouble(path); }
	public double getDouble(String path){ return ((Number) map.getOrDefault(path, 0)).doubleValue(); }
	public String getString(String path){ return (String) map.get(path); }
	public List<String> getStringList(String path){ return (List<String>) map.getOrDefault(path, new ArrayList<>()); }
	public ConfigurationSection getConfigurationSection(String path){ return map.get(path) instanceof Map ? new ConfigurationSection((Map<String, Object>) map.get(path)) : null; }
	/**
	 * Ignores deep and gives only top-level keys; in Bukkit, deep true also lists nested paths.
	 */
	public Set<String> getKeys(boolean deep){ return map.keySet(); }
}
