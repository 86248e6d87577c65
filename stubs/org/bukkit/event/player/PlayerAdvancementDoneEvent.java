// Stand-in for the Spigot API.
package org.bukkit.event.player;

import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;

public class PlayerAdvancementDoneEvent {
	Player player;
	Advancement advancement;
	public PlayerAdvancementDoneEvent(Player player, Advancement advancement){ this.player = player; this.advancement = advancement; }
	public Player getPlayer(){ return player; }
	public Advancement getAdvancement(){ return advancement; }
}
