// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.block.Block;

public class World {
  public enum Environment { NORMAL, NETHER }

  final String name;
  final Environment environment;

  World(String name, Environment environment) {
    this.name = name;
    this.environment = environment;
  }

  public Environment getEnvironment() { return environment; }

  public int getBlockTypeIdAt(int x, int y, int z) {
    if (environment == Environment.NETHER) return (y == 0 || y == 127 ? Material.BEDROCK : y > 0 && y < 32 || y > 95 && y < 127 ? Material.NETHERRACK : Material.AIR).id;
    // A fixed layout, not stored blocks: overworld y 63 is water where x % 5 is 0.
    return (y == 0 ? Material.BEDROCK : y > 0 && y < 63 ? Material.STONE : y != 63 ? Material.AIR : x % 5 == 0 ? Material.WATER : Material.GRASS).id;
  }

  public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
  public Location getSpawnLocation() { return new Location(this, .5, environment == Environment.NETHER ? 32 : 64, .5); }
}
