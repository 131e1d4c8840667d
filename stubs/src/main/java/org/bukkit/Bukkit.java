// Bukkit API stand-in.
package org.bukkit;

import java.io.File;

import org.bukkit.entity.Player;

public class Bukkit {
  static Server server;

  /**
   * Exact, case-sensitive here; Bukkit's getPlayer also accepts a name prefix.
   */
  public static Player getPlayer(String name) { return server.players.get(name); }
  public static World getWorld(String name) { return server.worlds.get(name); }
  public static File getWorldContainer() { return server.folder; }
}
