// Bukkit API stand-in.
package org.bukkit.block;

public enum BlockFace {
  UP(1);

  final int dy;

  BlockFace(int dy) { this.dy = dy; }
}
