/*
 * Keeps chunks loaded with plugin chunk tickets, tracking them as one set of packed chunk keys per
 * world and persisting each set through IOManager. initWorld creates an empty set and asks for the
 * saved bytes; a main-thread task then re-adds a ticket for each stored key. terminateWorld writes
 * the set as consecutive 8-byte longs and removes it. forceLoadChunk and unloadChunk change the
 * ticket and the set together, so the set matches the tickets this class added.
 */
package com.mibeto.fastchunkpregenerator.loading;

import com.mibeto.fastchunkpregenerator.FastChunkPregenerator;
import com.mibeto.fastchunkpregenerator.IO.IOManager;
import com.mibeto.fastchunkpregenerator.util.UtilChunk;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class ChunkLoadManager {

  /**
   * A world has an entry only between initWorld and terminateWorld; lookups outside that window
   * return null.
   */
  private final Map<World, Set<Long>> worldMap;
  private final IOManager ioManager;
  private final FastChunkPregenerator plugin;

  public ChunkLoadManager(FastChunkPregenerator plugin) {
    this.plugin = plugin;
    ioManager = plugin.getIoManager();
    worldMap = Maps.newHashMap();
    // Sets up every world that is already loaded when this manager is constructed.
    for (World world : Bukkit.getWorlds()) {
      initWorld(world);
    }
  }

  public int getLoadedAmount(World world) {
    Set<Long> chunks = worldMap.get(world);

    if (chunks == null) {
      return 0;
    } else {
      return chunks.size();
    }
  }

  public boolean forceLoadChunk(World world, long chunkKey) {
    int x = UtilChunk.getChunkX(chunkKey);
    int z = UtilChunk.getChunkZ(chunkKey);

    // Chunks not yet generated are refused, so a ticket added here does not cause new generation.
    if (!world.isChunkGenerated(x, z)) {
      return false;
    }

    // Bukkit returns false when the plugin already holds a ticket for this chunk, so the key is
    // not added twice.
    if (!world.addPluginChunkTicket(x, z, plugin)) {
      return false;
    }

    // Assumes initWorld has already run for this world.
    worldMap.get(world).add(chunkKey);
    return true;
  }

  public int freeAllChunks() {
    int sum = 0;

    for (World world : Bukkit.getWorlds()) {
      // Iterates over a copy because unloadChunk removes keys from the same set.
      Set<Long> unloads = Sets.newHashSet(worldMap.get(world));
      for (long chunkKey : unloads) {
        unloadChunk(world, chunkKey);
        sum++;
      }
    }

    return sum;
  }

  public void unloadChunk(World world, long chunkKey) {
    int x = UtilChunk.getChunkX(chunkKey);
    int z = UtilChunk.getChunkZ(chunkKey);

    // The ticket is removed even if the key was not tracked.
    world.removePluginChunkTicket(x, z, plugin);

    Set<Long> chunks = worldMap.get(world);
    if (chunks != null) {
      chunks.remove(chunkKey);
    }
  }

  public boolean isChunkLoaded(World world, long chunkKey) {
    Set<Long> chunks = worldMap.get(world);
    if (chunks == null) {
      return false;
    }

    return chunks.contains(chunkKey);
  }

  public void initWorld(World world) {
    worldMap.put(world, Sets.newHashSet());
    loadWorld(world);
  }

  public void terminateWorld(World world) {
    saveWorld(world);
    worldMap.remove(world);
  }

  private void loadWorld(World world) {
    ioManager.loadLoadedChunksAsync(world.getUID(), bytes -> {
      ByteBuffer buffer = ByteBuffer.wrap(bytes);
      // Tickets are re-added in a task on the server's main thread, not in the IO callback.
      new BukkitRunnable() {
        @Override
        public void run() {
          Set<Long> chunks = worldMap.get(world);
          // The world may have been terminated before this task runs; the loaded keys are then
          // ignored.
          if (chunks == null) {
            return;
          }

          // Reads only whole 8-byte keys: 20 bytes give 2 keys and the last 4 bytes are ignored.
          // Keys for ungenerated chunks are dropped by forceLoadChunk and are not saved again.
          while (buffer.remaining() >= Long.BYTES) {
            forceLoadChunk(world, buffer.getLong());
          }
        }
      }.runTask(plugin);
    });
  }

  private void saveWorld(World world) {
    Set<Long> chunks = worldMap.get(world);
    if (chunks == null) {
      return;
    }

    // Sized exactly, e.g. 3 keys make 24 bytes; an empty set writes a zero-length array.
    ByteBuffer buffer = ByteBuffer.allocate(chunks.size() * Long.BYTES);
    for (long chunkKey : chunks) {
      buffer.putLong(chunkKey);
    }

    ioManager.writeLoadedChunks(world.getUID(), buffer.array());
  }

  /**
   * Saves and forgets every world, but leaves the chunk tickets in place.
   */
  public void onDisable() {
    for (World world : Bukkit.getWorlds()) {
      terminateWorld(world);
    }
  }

  public ArrayList<String> asChatInfo(World world) {
    ArrayList<String> lines = Lists.newArrayList();
    Set<Long> chunks = worldMap.get(world);
    if (chunks == null) {
      return lines;
    }

    List<String> coords = chunks.stream().map(key -> "§e[§f " + UtilChunk.getChunkX(key) + " §e| §f" + UtilChunk.getChunkZ(key) + "§e ]").collect(Collectors.toList());

    int counter = 0;
    StringBuilder currentLine = new StringBuilder();
    for (String coordPair : coords) {
      currentLine.append(coordPair).append("  ");
      counter++;

      // Emits a line after every fifth pair, so 12 chunks give lines of 5, 5 and 2, in set
      // iteration order.
      if (counter % 5 == 0) {
        lines.add(currentLine.toString());
        currentLine = new StringBuilder();
      }
    }

    if (currentLine.length() != 0) {
      lines.add(currentLine.toString());
    }

    return lines;
  }
}
