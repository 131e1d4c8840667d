// Bukkit API stand-in: the worlds are generated, so nothing loads.
package org.bukkit;

public class Chunk {
  public void load() {}
}
