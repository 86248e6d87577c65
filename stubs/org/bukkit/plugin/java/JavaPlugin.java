// Stand-in for the Spigot API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	String name = (String) Bukkit.getServer().description.get("name");
	File file = new File("plugins/" + name, "config.yml");
	FileConfiguration config;
	boolean enabled;
	public Logger getLogger(){ return Logger.getLogger(name); }
	/**
	 * Returns null until reloadConfig has run, whereas Bukkit loads the file on the first call.
	 */
	public FileConfiguration getConfig(){ return config; }
	public void saveDefaultConfig(){
		if(!file.exists()) try {
			file.getParentFile().mkdirs();
			Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	public void reloadConfig(){
		try {
			// Unlike Bukkit, this adds no defaults from the bundled config.yml.
			config = new FileConfiguration(new Yaml().load(new String(Files.readAllBytes(file.toPath()), "UTF-8")));
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	public boolean isEnabled(){ return enabled; }
	public void setEnabled(boolean enabled){ this.enabled = enabled; if(enabled) onEnable(); else onDisable(); }
	public void onEnable(){}
	public void onDisable(){}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){ return false; }
}
