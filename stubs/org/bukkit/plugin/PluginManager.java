// Stand-in for the Spigot API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	Map<Method, Listener> handlers = new LinkedHashMap<>();
	public void registerEvents(Listener listener, JavaPlugin plugin){
		for(Method m : listener.getClass().getMethods()) if(m.isAnnotationPresent(EventHandler.class)) handlers.put(m, listener);
	}
	public void callEvent(Object event){
		// Ignores priority and ignoreCancelled; Bukkit orders handlers by priority and can skip
		// cancelled events.
		for(Map.Entry<Method, Listener> h : handlers.entrySet()) if(h.getKey().getParameterTypes()[0].isInstance(event)) try {
			h.getKey().invoke(h.getValue(), event);
		}catch(ReflectiveOperationException e){
			throw new RuntimeException(e);
		}
	}
	public void disablePlugin(JavaPlugin plugin){
		if(plugin.isEnabled()){ plugin.setEnabled(false); handlers.clear(); }
	}
}
