// Stand-in for the Spigot API.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;

/**
 * This stub has no setCommand, so the command cannot be rewritten the way it can in Bukkit.
 */
public class ServerCommandEvent {
	CommandSender sender;
	String command;
	boolean cancelled;
	public ServerCommandEvent(CommandSender sender, String command){ this.sender = sender; this.command = command; }
	public CommandSender getSender(){ return sender; }
	public String getCommand(){ return command; }
	public boolean isCancelled(){ return cancelled; }
	public void setCancelled(boolean cancelled){ this.cancelled = cancelled; }
}
