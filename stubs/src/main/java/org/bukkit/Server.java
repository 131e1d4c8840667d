// Stand-in for a Minecraft server, its plugin manager, scheduler and console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server implements CommandSender {
  final File folder;
  final Map<String, World> worlds = new HashMap<>();
  final Map<String, Player> players = new HashMap<>();
  final List<JavaPlugin> plugins = new ArrayList<>();
  final List<Listener> listeners = new ArrayList<>();
  final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

  public Server(File folder) throws Exception {
    this.folder = folder;
    Bukkit.server = this;
    worlds.put("world", new World("world", World.Environment.NORMAL));
    worlds.put("world_nether", new World("world_nether", World.Environment.NETHER));
    new File(folder, "plugins").mkdirs();
    for (File jar : new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
      load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
    }
  }

  public void load(ClassLoader loader) throws Exception {
    PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
    JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
    plugin.description = description;
    plugin.server = this;
    plugin.configFile = new File(folder, "plugins/" + description.getName() + "/config.yml");
    plugins.add(plugin);
    plugin.onEnable();
  }

  public String getName() { return "CONSOLE"; }
  public void sendMessage(String message) { System.out.println(message); }
  public Server getPluginManager() { return this; }
  public Server getScheduler() { return this; }
  /**
   * The plugin argument is ignored here, so listeners are never tied to or removed with their
   * plugin.
   */
  public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
  /**
   * Unlike Bukkit, which runs such tasks on the main server thread, the task runs on a scheduler
   * thread after ticks times 50 ms, holding the server's lock so it cannot overlap a console line.
   */
  public void runTaskLater(JavaPlugin plugin, Runnable task, long ticks) { scheduler.schedule(() -> { synchronized (this) { task.run(); } }, ticks * 50, TimeUnit.MILLISECONDS); }

  void call(Object event) throws Exception {
    for (Listener listener : listeners) {
      for (Method method : listener.getClass().getMethods()) {
        // Handlers run in listener and method order; Bukkit's event priorities are not kept.
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
      }
    }
  }

  public synchronized void console(String line) throws Exception {
    String[] words = line.split(" ");
    Player player = players.get(words.length > 1 ? words[1] : "");
    if (words[0].equals("join")) {
      player = new Player(words[1], worlds.get("world").getSpawnLocation(), Arrays.copyOfRange(words, 2, words.length));
      call(new PlayerLoginEvent(player));
      players.put(words[1], player);
      call(new PlayerJoinEvent(player));
    } else if (words[0].equals("quit")) {
      players.remove(words[1]);
      new File(folder, "world/players").mkdirs();
      new File(folder, "world/players/" + words[1] + ".dat").createNewFile();
    } else if (words[0].equals("bed")) {
      player.bed = new Location(player.getWorld(), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
    } else if (words[0].equals("die")) {
      player.teleport(player.bed != null ? player.bed : player.getWorld().getSpawnLocation());
      call(new PlayerRespawnEvent(player));
    } else { // a command, for the plugin that lists it
      CommandSender sender = line.startsWith("/") ? this : players.get(words[0]);
      words = line.substring(line.indexOf('/') + 1).split(" ");
      for (JavaPlugin plugin : plugins) {
        String command = "commands." + words[0];
        if (plugin.getDescription().contains(command)) {
          if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(plugin.getDescription().getString(command + ".usage").replace("<command>", words[0]));
          }
          return;
        }
      }
      sender.sendMessage("Unknown command.");
    }
  }

  public void stop() throws Exception {
    scheduler.shutdown();
    scheduler.awaitTermination(1, TimeUnit.MINUTES);
    for (JavaPlugin plugin : plugins) plugin.onDisable();
  }

  public static void main(String[] args) throws Exception {
    Server server = new Server(new File(args.length > 0 ? args[0] : "."));
    Scanner in = new Scanner(System.in);
    for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
      try {
        server.console(line);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    server.stop();
  }
}
