// Bukkit API stand-in, read by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
  final Object root;

  public FileConfiguration(InputStream in) { root = new Yaml().load(in); }

  Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    return value;
  }

  public boolean contains(String path) { return get(path) != null; }
  public String getString(String path) { return contains(path) ? get(path).toString() : null; }
  public int getInt(String path) { return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0; }
  public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
  /**
   * An unchecked cast here; Bukkit converts each element, such as numeric strings, to Integer.
   */
  public List<Integer> getIntegerList(String path) { return get(path) instanceof List ? (List<Integer>) get(path) : new ArrayList<>(); }
}
