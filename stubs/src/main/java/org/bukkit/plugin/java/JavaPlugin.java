// Bukkit API stand-in, set up by the stand-in Server.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
  public PluginDescriptionFile description;
  public Server server;
  public File configFile;
  FileConfiguration config;

  public void onEnable() {}
  public void onDisable() {}
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
  public PluginDescriptionFile getDescription() { return description; }
  public Server getServer() { return server; }

  public FileConfiguration getConfig() {
    if (config == null) {
      // Reads only the file when present; Bukkit also sets the jar's config.yml as defaults.
      try (InputStream in = configFile.exists() ? new FileInputStream(configFile) : getClass().getResourceAsStream("/config.yml")) {
        config = new FileConfiguration(in);
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
    return config;
  }

  public void saveDefaultConfig() {
    if (configFile.exists()) return;
    configFile.getParentFile().mkdirs();
    try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
      Files.copy(in, configFile.toPath());
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
