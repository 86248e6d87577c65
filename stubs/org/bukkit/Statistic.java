// Stand-in for the Spigot API.
package org.bukkit;

public enum Statistic { MINE_BLOCK, JUMP, DEATHS, MOB_KILLS, PLAYER_KILLS, WALK_ONE_CM }
