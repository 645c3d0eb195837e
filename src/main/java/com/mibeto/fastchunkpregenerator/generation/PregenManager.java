/*
 * Holds one set of long values per world: initWorld replaces any existing set for that world with
 * an empty one, and terminateWorld drops it.
 */
package com.mibeto.fastchunkpregenerator.generation;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import org.bukkit.World;

public class PregenManager {

  private final Map<World, Set<Long>> worldMap = Maps.newHashMap();

  public void initWorld(World world) {
    worldMap.put(world, Sets.newHashSet());
  }

  public void terminateWorld(World world) {
    worldMap.remove(world);
  }
}
