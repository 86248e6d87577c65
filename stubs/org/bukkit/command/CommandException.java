// Stand-in for the Spigot API.
package org.bukkit.command;

public class CommandException extends RuntimeException {}
