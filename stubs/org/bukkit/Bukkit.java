// Stand-in for the Minecraft server: enables the plug-in, loads and unloads worlds.
package org.bukkit;

import java.io.File;
import java.util.*;

import lombok.Getter;
import org.bukkit.event.world.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Bukkit {

  @Getter
  private static final List<World> worlds = new ArrayList<>();
  @Getter
  private static PluginManager pluginManager;

  /** A fresh server with the plug-in of plugin.yml. */
  public static JavaPlugin enable(File pluginsFolder) throws Exception {
    worlds.clear();
    pluginManager = new PluginManager();
    Properties yml = new Properties();
    yml.load(Bukkit.class.getResourceAsStream("/plugin.yml"));
    JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getConstructor().newInstance();
    plugin.setDataFolder(new File(pluginsFolder, yml.getProperty("name")));
    plugin.onEnable();
    return plugin;
  }

  public static void loadWorld(World world) throws Exception {
    worlds.add(world);
    pluginManager.callEvent(new WorldLoadEvent(world));
  }

  public static void unloadWorld(World world) throws Exception {
    // Bukkit lets a cancelled WorldUnloadEvent keep the world loaded; here cancellation is never
    // checked and the world is always removed.
    pluginManager.callEvent(new WorldUnloadEvent(world));
    worlds.remove(world);
  }

  public static void main(String[] args) throws Exception {
    JavaPlugin plugin = enable(new File("plugins"));
    World world = new World(args[0], 2);
    loadWorld(world);
    BukkitRunnable.runQueuedTasks();
    System.out.println("Tickets in " + world.getUID() + ": " + world.getPluginChunkTickets());
    plugin.onDisable();
  }
}
