// Bukkit API stand-in: a player with exactly the permissions given.
package org.bukkit.entity;

import java.util.Arrays;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
  final String name;
  final String[] permissions;
  public Location location, bed;

  public Player(String name, Location location, String... permissions) {
    this.name = name;
    this.location = location;
    this.permissions = permissions;
  }

  public String getName() { return name; }
  public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
  /**
   * Exact match only; Bukkit also counts op status and plugin.yml permission defaults.
   */
  public boolean hasPermission(String permission) { return Arrays.asList(permissions).contains(permission); }

  public void teleport(Location location) {
    this.location = location;
    System.out.println(name + " -> " + location);
  }

  public void sendBlockChange(Location location, Material type, byte data) {} // no client
  public World getWorld() { return location.getWorld(); }
  public Location getBedSpawnLocation() { return bed; }
}
