/*
 * Drives the SpawnArea plug-in through the stub Server and checks where players land and what they
 * are told. start writes the areas to config.yml, captures standard output into out, loads the
 * plug-in and types the given console lines. Locations are read back through Bukkit.getPlayer as
 * "world x y z" strings, and messages are checked against the tail of out.
 */
package me.Pew446.SpawnArea;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class SpawnAreaTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  ByteArrayOutputStream out = new ByteArrayOutputStream();
  Server server;
  /**
   * Any block centre of default's x 21–24, z 0–4 at y 64, just above the stub's grass at 63, for
   * example "world 22.5 64.0 3.5".
   */
  String inDefault = "world 2[1-4].5 64.0 [0-4].5";

  // The stand-in server loads the plug-in by its plugin.yml, on the test's areas; the lines are typed at its console.
  void start(String settings, String... lines) throws Exception {
    Files.write(new File(folder.newFolder("plugins", "SpawnArea"), "config.yml").toPath(), (settings
        + "\ndefault: {worldname: world, corner1: {x: 21, z: 0}, corner2: {x: 24, z: 4}}"
        + "\narena: {worldname: world, corner1: {x: 0, z: 0}, corner2: {x: 1, z: 4}, hazards: [8]}"
        + "\n1arena: {corner1: {x: 61, z: 0}, corner2: {x: 64, z: 4}}"
        + "\ncave: {worldname: world_nether}\nbog: {worldname: world, corner1: {z: 9}, corner2: {z: 9}, hazards: [8]}").getBytes());
    System.setOut(new PrintStream(out, true));
    server = new Server(folder.getRoot());
    // The constructor loads only jars from plugins, so the plug-in on the test classpath is loaded
    // here.
    server.load(getClass().getClassLoader());
    for (String line : lines) server.console(line);
  }

  String at(String name) {
    return Bukkit.getPlayer(name).location.toString();
  }

  @Test
  public void spawnareaTakesThePlayerToASafeSpotOfTheAreaOrItsVariant() throws Exception {
    start("", "join Steve Spawn_Area.sa Spawn_Area.sa.arena Spawn_Area.sa.cave Spawn_Area.sa.bog");
    boolean variant = false;
    for (int i = 0; i < 30; i++) {
      server.console("Steve /spawnarea arena");
      // Only x 1 of arena or x 61–64 of 1arena is accepted; x 0 is water in the stub world, and
      // arena lists water's id 8 as a hazard.
      assertTrue(at("Steve"), at("Steve").matches("world (1|6[1-4]).5 64.0 [0-4].5"));
      variant |= at("Steve").startsWith("world 6");
    }
    assertTrue(variant);
    server.console("Steve /spawnarea cave");
    assertEquals("world_nether 0.5 32.0 0.5", at("Steve"));
    server.console("Steve /spawnarea bog");
    assertEquals("world 0.5 64.0 0.5", at("Steve"));
  }

  @Test
  public void spawnareaRefusesWhatItMust() throws Exception {
    // The replies below come in order from the console, Alex with no permissions, Steve lacking
    // Spawn_Area.sa.arena, an unconfigured area, and a missing argument that yields the usage
    // line.
    start("", "join Alex", "join Steve Spawn_Area.sa Spawn_Area.sa.nowhere", "/spawnarea arena", "Alex /spawnarea arena",
        "Steve /spawnarea arena", "Steve /spawnarea nowhere", "Steve /spawnarea");
    assertTrue(out.toString().endsWith("This is a player command!\n[Alex] You don't have permission to use this command!\n"
        + "[Steve] You don't have permission to go to this Spawn Area!\n[Steve] The Spawn Area \"nowhere\" doesn't exist!\n[Steve] /spawnarea <area>\n"));
  }

  @Test
  public void aNewPlayerStartsInTheDefaultAreaAndAReturningOneIsNotMoved() throws Exception {
    start("", "join Steve");
    assertTrue(at("Steve").matches(inDefault));
    server.console("quit Steve");
    server.console("join Steve");
    assertEquals("world 0.5 64.0 0.5", at("Steve"));
  }

  @Test
  public void onRespawnThePlayerGoesToTheDefaultAreaUnlessHeHasABed() throws Exception {
    start("default-on-death: true", "join Steve", "die Steve", "join Alex", "bed Alex 3 64 3", "die Alex");
    // Waits for tasks queued with runTaskLater before the locations are read.
    server.stop();
    assertTrue(at("Steve").matches(inDefault));
    assertEquals("world 3.0 64.0 3.0", at("Alex"));
  }

  @Test
  public void onRespawnIgnoringBedsWithoutDefaultOnDeathThePlayerGoesToTheWorldSpawn() throws Exception {
    start("ignore-beds: true", "join Alex", "bed Alex 3 64 3", "die Alex");
    assertEquals("world 0.5 64.0 0.5", at("Alex"));
  }
}
