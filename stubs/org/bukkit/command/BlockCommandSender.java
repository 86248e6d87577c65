// Stand-in for the Spigot API.
package org.bukkit.command;

import org.bukkit.block.Block;

public class BlockCommandSender extends CommandSender {
	Block block;
	public BlockCommandSender(Block block){ super("@", true); this.block = block; }
	public Block getBlock(){ return block; }
}
