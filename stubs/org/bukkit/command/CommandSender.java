// Stand-in for the Spigot API: an op has every permission.
package org.bukkit.command;

public class CommandSender {
	String name;
	boolean op;
	public CommandSender(String name, boolean op){ this.name = name; this.op = op; }
	public String getName(){ return name; }
	public void sendMessage(String message){ System.out.println("[" + name + "] " + message); }
	public boolean hasPermission(String permission){ return op; }
	public boolean isOp(){ return op; }
	public void setOp(boolean op){ this.op = op; }
}
