/*
 * Picks random standing spots inside rectangular areas set in the config, with recursive retries
 * until a spot passes the hazard check. The result goes into the static lo and ch fields. Each
 * caller loads ch, sends the block column, teleports to lo and then nulls both. Players whose data
 * file is missing at login are put in the play set, and on join they are sent to the "default"
 * area once. On respawn without a bed, or with ignore-beds set, players go either to the default
 * area after a short delay or to their world's spawn.
 */
package me.Pew446.SpawnArea;

import java.io.File;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class SpawnListener implements Listener {

    public SpawnListener(SpawnArea instance) {
        plugin = instance;
    }
    public static SpawnArea plugin;
    /**
     * Names flagged as new at login and waiting for their join event.
     */
    static Set<String> play = new HashSet<>();
    /**
     * Failed attempts in the current streak. It resets to zero on success or on the fallback to
     * world spawn.
     */
    int tries;
    static Location lo;
    static Chunk ch;
    
    // Picks a random safe spot in the area (or one of its numbered variants) and stores it in lo/ch, or the world spawn after 1000 tries
    public void teleportcheck(World world, String areaname) {
      // The test uses the value before the increment, so the fallback happens on the call that
      // follows 1000 earlier attempts.
      if (tries++ == 1000) {
        lo = world.getSpawnLocation();
        ch = lo.getChunk();
        tries = 0;
        return;
      }
      
      int done = 0;
      int variant = 1; 
      String[] areas = {areaname};
      
      
      // Gathers numbered variants "1name", "2name", … until the first missing one. With default,
      // 1default and 2default present, areas becomes {default, 1default, 2default}. A variant
      // after a gap is never reached.
      while (done != 1) {
            if (plugin.getConfig().contains(variant + areaname) != true) {
              done = 1;
              break;
            }
            areas = Arrays.copyOf(areas, variant + 1);
            areas[variant] = variant + areaname;
            variant++;
      }
      
      
      
        int tospawn = randomloc(0, areas.length - 1);
        // Reads the x and z bounds from "<area>.corner1" and "<area>.corner2". Both bounds are
        // inclusive through randomloc.
        int sx = randomloc(plugin.getConfig().getInt(areas[tospawn] + ".corner1.x"), plugin.getConfig().getInt(areas[tospawn] + ".corner2.x" ));
        int sz = randomloc(plugin.getConfig().getInt(areas[tospawn] + ".corner1.z"), plugin.getConfig().getInt(areas[tospawn] + ".corner2.z" ));
        
        int sy = 0;
        int blockid = 0;
        // In the nether it scans up from y=0 for an air block with air above it (type id 0).
        // Reaching y 127 or 128 means no gap was found below the roof, so it retries.
        if (world.getEnvironment().equals(World.Environment.NETHER)) {
            int feetid = world.getBlockTypeIdAt(sx, sy, sz);
            int headid = world.getBlockTypeIdAt(sx, sy + 1, sz);
            while (sy < 128 && (feetid != 0 || headid != 0)) {
              sy++;
              feetid = headid;
              headid = world.getBlockTypeIdAt(sx, sy + 1, sz);
            }
            if (sy == 127 || sy == 128) {
              teleportcheck(world, areaname);
              return;
            }
        } else {
              // Otherwise it scans down from y=257 and stops with sy on the first non-air block.
              // If that block is at y=63, sy ends at 63 and then becomes 64. A column whose top
              // solid block is at y=0 is rejected.
              for (sy = 257; sy >= 0 && blockid == 0; sy--, blockid = world.getBlockTypeIdAt(sx, sy, sz)) {
              }
              if (sy == 0) {
                teleportcheck(world, areaname);
                return;
              }
              sy++;
            }
        Block blo = world.getBlockAt(sx, sy-1, sz);
        // Adding 0.5 puts the player in the centre of the block rather than on its corner.
        Location lotele = new Location(world, sx+.5, sy, sz+.5);
        if (checkhaz(blo, areas[tospawn]) == true) {
          ch = lotele.getChunk();
          lo = lotele; 
          tries = 0;
          return;
        } else {
          teleportcheck(world, areaname);
            return;
        }
      }
     
    /**
     * Both ends are inclusive: min 3 and max 5 gives 3, 4 or 5.
     */
    int randomloc (int min, int max) {
      return min + (int)(Math.random() * ((max - min) + 1));
    }
    
    /**
     * "<area>.hazards" holds numeric material ids. The ground block fails if it matches one, or if
     * a lily pad sits on it.
     */
    Boolean checkhaz(Block block, String area) {
      for (int i = 0; i < plugin.getConfig().getIntegerList(area + ".hazards").size(); i++) {
          if (block.getType() == Material.getMaterial(plugin.getConfig().getIntegerList(area + ".hazards").get(i))) {
            return false;
          } 
      }
      if (block.getRelative(BlockFace.UP).getType() == Material.WATER_LILY) {
          return false;
      }
      return true;
    }
    
    @EventHandler
    public void onLog(PlayerLoginEvent event) {   
        // A player counts as new when players/<name>.dat is missing from the default world's
        // folder.
        File newplayer = new File (Bukkit.getWorldContainer(), plugin.getConfig().getString("default.worldname") + "/players/" + event.getPlayer().getName() + ".dat");
        if (!newplayer.exists()) {
            play.add(event.getPlayer().getName());
        }
    }
    
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // remove returns true only for a flagged name, so each new player is moved once.
        if (play.remove(event.getPlayer().getName())) {
            teleportcheck(Bukkit.getWorld(plugin.getConfig().getString("default.worldname")), "default");
            ch.load();
            World world = lo.getWorld(); 
      
            for (int ii = 0; ii <= lo.getBlockY() + 2; ii++) {
                  Block block = world.getBlockAt(lo.getBlockX(), ii, lo.getBlockZ());
                  event.getPlayer().sendBlockChange(block.getLocation(), block.getType(), block.getData());
            }
                  
            event.getPlayer().teleport(lo);
            lo = null;
            ch = null;
        }
    }
    
    @EventHandler
    public void onSpawn (final PlayerRespawnEvent event) {
        final Player player = event.getPlayer();
        if (player.getBedSpawnLocation() == null || plugin.getConfig().getBoolean("ignore-beds") == true) { //If they don't have a bed, or ignore-beds is true
          if (plugin.getConfig().getBoolean("default-on-death") == true){ //if default-on-death is true
                // Runs five ticks later, after the respawn has placed the player, then applies the
                // same load, resend and teleport steps as a join.
                plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
                @Override
                public void run() {
                    teleportcheck(Bukkit.getWorld(plugin.getConfig().getString("default.worldname")), "default");
                    ch.load();
                    World world = lo.getWorld(); 
              
                    for (int ii = 0; ii <= lo.getBlockY() + 2; ii++) {
                          Block block = world.getBlockAt(lo.getBlockX(), ii, lo.getBlockZ());
                          player.sendBlockChange(block.getLocation(), block.getType(), block.getData());
                    }
                    player.teleport(lo);
                    lo = null;
                    ch = null;
                   }
                }, 5L);
          } else {
                // With default-on-death off, it sends the player to the spawn of the world they
                // are in.
                event.getPlayer().teleport(event.getPlayer().getWorld().getSpawnLocation());
          }
      }
    }
}
