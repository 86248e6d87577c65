/*
 * Grows or shrinks the world border of configured worlds when players raise chosen statistics or
 * complete advancements, and takes over the vanilla "worldborder set" command. configLoad fills
 * the world map and the statistic and advancement maps from the config. Event handlers pass a
 * signed amount to incrementPlayer, which computes each world's new size with calcIncrementArea
 * and applies it through setSize. The worlds map holds each tracked world's latest target size;
 * every path reads and writes it, and it is written back to the border when the world unloads.
 * setSize can also run a configured console command, throttled by a shared cooldown timestamp.
 */
package spigot.tau.expandingborder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	public final Logger log = this.getLogger();
	/**
	 * Tracked world to the size the plugin last set; the next increment starts from this stored
	 * value, not from the live border.
	 */
	public Map<World,Double> worlds = new HashMap<>();
	/**
	 * A diameter, since config "Minimum Size" is doubled at load.
	 */
	double border_minsize = 64.0;
	public byte inc_mode = 1;
	double border_bps = 1.0D;
	/**
	 * Signed amounts: CONTRACT ON entries are stored negated so one map serves both directions,
	 * and a statistic listed in both sections keeps the contract value because it loads second.
	 */
	protected Map<Statistic, Double> border_stat = new HashMap<>();
	protected Map<String, Double> border_advance = new HashMap<>();
	DecimalFormat df = new DecimalFormat("0.000");
	String cmd = "";
	int c_cooldown = 1000;
	/**
	 * Wall-clock millis before which setSize skips the configured command.
	 */
	long cooldown = 0L;
	boolean cmdb = false;

	@Override
	public void onEnable() {
		configLoad();
		// configLoad disables the plugin on a config version mismatch, so listeners are registered
		// only if it is still enabled.
		if(isEnabled()) Bukkit.getPluginManager().registerEvents(this, this);
	}
	
	public void configLoad(){
		saveDefaultConfig();
		reloadConfig();
		if(getConfig().getInt("Config Version") != 4) {
			log.severe("Config is outdated/for newer version for ExpandingBorder. Plugin disabled.");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		worlds.clear();
		border_stat.clear();
		border_advance.clear();
		FileConfiguration f = getConfig();
		for(String s : f.getStringList("Enabled Worlds")){
			//noinspection ConstantConditions
			if(Bukkit.getServer().getWorld(s) != null) {
				World w = Bukkit.getWorld(s);
				//create incrementable
				//noinspection ConstantConditions
				w.getWorldBorder().setSize(w.getWorldBorder().getSize());
				worlds.put(w, w.getWorldBorder().getSize());
			}
		}
		this.df = new DecimalFormat(f.getString("Command Decimal Format"));
		this.cmd = f.getString("Command");
		this.c_cooldown = f.getInt("Command Cooldown Millis");
		if(!"".equals(this.cmd)) cmdb = true;
		border_minsize = f.getDouble("Minimum Size")*2;
		inc_mode = (byte) f.getInt("Increment Logic Mode");
		border_bps = f.getDouble("Border Blocks Per-Second");
		// The negated test also catches NaN; 0 or a negative value becomes 0.001, which setSize
		// uses as a divisor.
		if(!(border_bps >= 0.001)) border_bps = 0.001D;//make sure not 0
		//register statistics
		ConfigurationSection statsec = f.getConfigurationSection("Statistic Based Incrementation");
		ConfigurationSection ex = statsec.getConfigurationSection("EXPAND ON");
		for(String k : ex.getKeys(false)){
			try {
				// Names are uppercased so the config may use any case; an unknown name is logged
				// and skipped while the remaining keys still load.
				border_stat.put(Statistic.valueOf(k.toUpperCase()), ex.getDouble(k));
			}catch(IllegalArgumentException e){
				log.severe("[Expanding Border] Could not register statistic \"" + k + "\" No Statistic by that name was found.");
				log.severe("[Expanding Border] For a list of valid statistics: https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Statistic.html");
				e.printStackTrace();
			}
		}
		ConfigurationSection co = statsec.getConfigurationSection("CONTRACT ON");
		for(String k : co.getKeys(false)){
			try {
				border_stat.put(Statistic.valueOf(k.toUpperCase()), (0.0-co.getDouble(k)));
			}catch(IllegalArgumentException e){
				log.severe("[Expanding Border] Could not register statistic \"" + k + "\" No Statistic by that name was found.");
				log.severe("[Expanding Border] For a list of valid statistics: https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Statistic.html");
				e.printStackTrace();
			}
		}
		//register advancements
		ConfigurationSection advancesec = f.getConfigurationSection("Advancement Based Incrementation");
		ConfigurationSection ex1 = advancesec.getConfigurationSection("EXPAND ON");
		// Keys are kept as written and compared with the path part of the advancement's key; an
		// entry named ANY acts as the fallback in onAdvance.
		for(String k : ex1.getKeys(false)) border_advance.put(k, ex1.getDouble(k));
		co = advancesec.getConfigurationSection("CONTRACT ON");
		for(String k : co.getKeys(false)) border_advance.put(k, 0.0-co.getDouble(k));
	}
	
	@Override
	public void onDisable() {
		border_stat.clear();
		border_advance.clear();
		worlds.clear();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		switch(cmd.getName().toLowerCase()){
			case "expandingborderreload": //RELOAD COMMAND
				if(sender.hasPermission("tau.expandingborder.reload")) {
					configLoad();
					sender.sendMessage("Plugin Reloaded");
					return true;
				}
		}
		return false;
	}

	@EventHandler(ignoreCancelled = true)
	public void onStatInc(PlayerStatisticIncrementEvent e){
		// The amount applies once per event, whatever the statistic rose by.
		if(border_stat.containsKey(e.getStatistic())) incrementPlayer(e.getPlayer(), border_stat.get(e.getStatistic()));
	}

	@EventHandler(ignoreCancelled = true)
	public void onAdvance(PlayerAdvancementDoneEvent e){
		// A specific advancement entry wins over ANY.
		if(border_advance.containsKey(e.getAdvancement().getKey().getKey())) incrementPlayer(e.getPlayer(), border_advance.get(e.getAdvancement().getKey().getKey()));
		else if(border_advance.containsKey("ANY")) incrementPlayer(e.getPlayer(), border_advance.get("ANY"));
	}
	
	//===========
	////WORLD MANAGER
	//===========
	
	@EventHandler
	public void onWorldInit(WorldInitEvent e){
		// Reads the config list rather than the worlds map, so worlds loaded after enable are also
		// tracked.
		if(getConfig().getStringList("Enabled Worlds").contains(e.getWorld().getName())){
			worlds.put(e.getWorld(), e.getWorld().getWorldBorder().getSize());
		}
	}
	
	@EventHandler
	public void onWorldUnload(WorldUnloadEvent e){
		// Sets the stored target at once, ending any gradual resize before the world goes away.
		Double d = worlds.remove(e.getWorld());
		if(d != null) e.getWorld().getWorldBorder().setSize(d);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onServerCommand(ServerCommandEvent e){
		// Console commands arrive without a slash, so one is prepended to match the player message
		// form.
		if(handleCommand(e.getSender(), "/"+e.getCommand())) e.setCancelled(true);
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerCommand(PlayerCommandPreprocessEvent e){
		if(handleCommand(e.getPlayer(), e.getMessage())) e.setCancelled(true);
	}
	
	public boolean handleCommand(CommandSender sender, String cmd){
		cmd = cmd.toLowerCase();//match the command case-insensitively
		// Only worldborder commands from command blocks or permitted senders are taken; anything
		// else returns false and runs as normal.
		if(!((cmd.startsWith("/worldborder") || cmd.startsWith("/minecraft:worldborder")) && (sender instanceof BlockCommandSender || sender.hasPermission("minecraft.command.worldborder")))) return false;
		String[] args = cmd.split("\\s");
		
		// Only the set subcommand is handled here; others pass through.
		if(!(args.length > 1 && "set".equals(args[1]))) return false;
		
		World target;
		if(sender instanceof Player) target = ((Player) sender).getWorld();
		else if(sender instanceof BlockCommandSender) target = ((BlockCommandSender) sender).getBlock().getWorld();
		else { sender.sendMessage("Console does not have a world and therefor no worldborder."); return true; }
		
		if(args.length > 2){
			try {
				// NumberFormatException extends IllegalArgumentException, so bad input reaches the
				// catch. Example: "70000000" is clamped to 6.0E7; this path does not apply
				// border_minsize.
				double size = Math.max(0.0, Math.min(6.0E7D, Double.parseDouble(args[2])));
				setSize(target, size);//calculations handled here
				sender.sendMessage("Set the world border to " + size + " blocks wide");
			} catch (IllegalArgumentException e) {
				sender.sendMessage("Could not parse size \"" + args[2] + "\"");
			}
		}else{
			sender.sendMessage("You did not specify a size.");
		}
		
		return true;	
	}
	
	//===========
	////END OF LISTENERS
	//===========
	
	public void incrementPlayer(Player p, double border){
		// Every tracked world changes, whichever world the player is in.
		for(World w : worlds.keySet()){
			double s = calcIncrementArea(worlds.get(w), border);
			setSize(w, Math.max(border_minsize, Math.min(6.0E7D, s)));
		}	
	}
	
	public void setSize(World world, double size){
		//perform command
		//noinspection ConstantConditions
		WorldBorder w = world.getWorldBorder();
		// An untracked world takes its old size from the live border and is not added to the map;
		// a tracked world gets the new target stored before the border moves.
		Double oldSize = worlds.get(world);
		if(oldSize==null) oldSize = w.getSize();
		else worlds.put(world, size);
		// The cooldown is shared, so when one increment updates several worlds within the window,
		// only the first dispatches the command.
		if(cmdb && cooldown < System.currentTimeMillis()){
			try {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%size%", df.format(size)).replace("%oldsize%", df.format(oldSize)));
			}catch(CommandException e){
				e.printStackTrace();
			}
			cooldown = System.currentTimeMillis()+c_cooldown;
		}
		// Duration in seconds: each edge moves half the diameter change at border_bps. Example:
		// 100 to 102 at 1.0 gives (0.4+2)/2/1 = 1.2, rounded to 1; no change gives 0.2, rounded to
		// 0.
		w.setSize(size, Math.round((0.4+Math.abs(size-oldSize))/2 / border_bps));
	}
	
	public double calcIncrementArea(double wb, double nb){
		switch(inc_mode){
			case 0: //CIRCUMFERENCE LOGIC
				// Adds the amount straight to the diameter.
				return wb + nb;
			case 1: //AREA LOGIC (PER BLOCK)
				// Equals wb + nb/wb, so growth slows as the border widens. Example: wb=100, nb=50
				// gives 100.5.
				return (wb*wb + nb)/wb;
			case 2: //AREA LOGIC (PER CHUNK)
				// Same as mode 1 but nb counts chunks of 256 blocks. Example: wb=100, nb=1 gives
				// 102.56.
				return (wb*wb + nb*256)/wb;
			default:
				// Every call with a bad mode messages each online op or holder of the reload
				// permission.
				for(Player p : Bukkit.getOnlinePlayers()) if(p.hasPermission("tau.expandingborder.reload")||p.isOp()) p.sendMessage("[ExpandingBorder] Invalid Logic Mode (" + inc_mode +")");
				// Returns wb, so a bad mode leaves every tracked border as it is.
				return wb;
		}
	}
}
