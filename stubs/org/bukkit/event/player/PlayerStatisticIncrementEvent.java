// Stand-in for the Spigot API.
package org.bukkit.event.player;

import org.bukkit.Statistic;
import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's event, this one has no previous or new value and cannot be cancelled.
 */
public class PlayerStatisticIncrementEvent {
	Player player;
	Statistic statistic;
	public PlayerStatisticIncrementEvent(Player player, Statistic statistic){ this.player = player; this.statistic = statistic; }
	public Player getPlayer(){ return player; }
	public Statistic getStatistic(){ return statistic; }
}
