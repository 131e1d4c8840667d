// Bukkit API stand-in: the types of the stand-in worlds.
package org.bukkit;

public enum Material {
  AIR(0), STONE(1), GRASS(2), BEDROCK(7), WATER(8), NETHERRACK(87), WATER_LILY(111);

  final int id;

  Material(int id) { this.id = id; }

  public static Material getMaterial(int id) {
    for (Material material : values()) if (material.id == id) return material;
    return null;
  }
}
