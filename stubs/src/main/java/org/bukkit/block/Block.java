// Bukkit API stand-in: a place in a World.
package org.bukkit.block;

import org.bukkit.*;

public class Block extends Location {
  public Block(World world, int x, int y, int z) { super(world, x, y, z); }
  public Material getType() { return Material.getMaterial(getWorld().getBlockTypeIdAt(getBlockX(), getBlockY(), getBlockZ())); }
  /**
   * Always 0 here; Bukkit returns the block's data value.
   */
  public byte getData() { return 0; }
  public Location getLocation() { return this; }
  public Block getRelative(BlockFace face) { return getWorld().getBlockAt(getBlockX(), getBlockY() + face.dy, getBlockZ()); }
}
