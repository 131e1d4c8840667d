/*
 * Bukkit plugin main class that loads its config on enable, writes the bundled default config if
 * none exists, and registers a SpawnListener built around itself. It handles the "spawnarea"
 * command by checking permissions and then asking SpawnListener.teleportcheck to choose a spot.
 * That choice arrives through SpawnListener's static lo and ch fields, so the command must run
 * teleportcheck before reading them. It then loads the chunk, resends the target column of blocks,
 * teleports the player and clears both fields.
 */
package me.Pew446.SpawnArea;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class SpawnArea extends JavaPlugin{

  
  /**
   * Static handle set in onEnable and read by onCommand to test whether an area key exists and to
   * find its world.
   */
  static FileConfiguration config;
  public final Logger logger = Logger.getLogger("Minecraft");
  public static SpawnArea plugin;
  public final SpawnListener spawnListener = new SpawnListener(this);
  
  public void onDisable() {     
    PluginDescriptionFile pdfFile = this.getDescription();
    logger.info(pdfFile.getName() + " is now disabled.");    
  }  
  
  public void onEnable() {      
    config = getConfig();
    saveDefaultConfig();
    getServer().getPluginManager().registerEvents(spawnListener, this);
    PluginDescriptionFile pdfFile = this.getDescription();
    logger.info(pdfFile.getName() + " version " + pdfFile.getVersion() + " is enabled.");    
  } 
  
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    if(cmd.getName().equalsIgnoreCase("spawnarea"))  {
      // Resolves the sender to an online player by name; a sender with no such player is refused.
      Player player = Bukkit.getPlayer(sender.getName());
      if (player == null) {
        sender.sendMessage("This is a player command!");
        return(true);
      }
      if (args.length >= 1) {
          String areaname = args[0];
        
          if (areaname == null) {
            return false;
          } //check if args[0] is a number
          // Names starting with a digit collide with the numbered variants that teleportcheck
          // builds, such as "1name". This only warns the sender and then falls through to the
          // permission checks.
          switch (areaname.charAt(0)) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
              sender.sendMessage("Spawn Areas must not preceed with integers.");
              break;
            default:
              break;
          }
          if (player.hasPermission("Spawn_Area.sa")) {
            if (player.hasPermission("Spawn_Area.sa") || player.hasPermission("Spawn_Area.*")) {
                  // Each area has its own node, Spawn_Area.sa.<areaname>, checked on top of the
                  // general command permission.
                  if (player.hasPermission("Spawn_Area.sa." + areaname)) {
                        if (config.contains(areaname) == true) {        
                              // The world comes from "<areaname>.worldname". The result is not
                              // returned but left in SpawnListener.lo and SpawnListener.ch.
                              spawnListener.teleportcheck(Bukkit.getWorld(config.getString(areaname + ".worldname")), areaname);
      
                              SpawnListener.ch.load();
                              World world = SpawnListener.lo.getWorld();      
                              // Sends every block from y=0 up to two above the target in that
                              // column. For a target at y=64 that is 67 blocks, y=0 to y=66.
                              for (int ii = 0; ii <= SpawnListener.lo.getBlockY() + 2; ii++) {
                                    Block block = world.getBlockAt(SpawnListener.lo.getBlockX(), ii, SpawnListener.lo.getBlockZ());
                                    player.sendBlockChange(block.getLocation(), block.getType(), block.getData());
                              }
                        
                              player.teleport(SpawnListener.lo);
                              // Clears the shared fields so no later caller reuses this spot.
                              SpawnListener.lo = null;
                              SpawnListener.ch = null;
                              return(true);
                        } else {
                              player.sendMessage("The Spawn Area " + '"' + areaname + '"' + " doesn't exist!");
                              return(true);
                        }
                  } else {
                        sender.sendMessage("You don't have permission to go to this Spawn Area!");
                        return(true);
                  }
            }
          } else {
            sender.sendMessage("You don't have permission to use this command!");
            return(true);
          } 
      } else {return(false);}  
    } 
    return false; 
  }
}
