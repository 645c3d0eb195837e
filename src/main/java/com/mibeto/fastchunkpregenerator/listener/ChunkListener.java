/*
 * Forwards Bukkit world load and unload events to both the pregeneration manager and the
 * chunk-load manager, so their per-world state is created and torn down together with each world.
 */
package com.mibeto.fastchunkpregenerator.listener;

import com.mibeto.fastchunkpregenerator.generation.PregenManager;
import com.mibeto.fastchunkpregenerator.loading.ChunkLoadManager;

import lombok.RequiredArgsConstructor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;

@RequiredArgsConstructor
public class ChunkListener implements Listener {

  private final PregenManager pregenManager;
  private final ChunkLoadManager chunkLoadManager;

  @EventHandler
  public void onWorldLoad(WorldLoadEvent event) {
    pregenManager.initWorld(event.getWorld());
    // Starts this world with an empty tracking set, then reads its saved chunk keys
    // asynchronously.
    chunkLoadManager.initWorld(event.getWorld());
  }

  @EventHandler
  public void onWorldUnload(WorldUnloadEvent event) {
    pregenManager.terminateWorld(event.getWorld());
    // Writes the world's tracked chunk keys out before dropping its set.
    chunkLoadManager.terminateWorld(event.getWorld());
  }

}
