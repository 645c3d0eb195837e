/*
 * Wires the plug-in together on enable: it builds the IO, pregen and chunk-load managers, then
 * registers a ChunkListener holding the last two, so both must exist before registration. On
 * disable, shutdown goes to the chunk-load manager, and @Getter exposes all three managers.
 */
package com.mibeto.fastchunkpregenerator;

import com.mibeto.fastchunkpregenerator.IO.IOManager;
import com.mibeto.fastchunkpregenerator.generation.PregenManager;
import com.mibeto.fastchunkpregenerator.listener.ChunkListener;
import com.mibeto.fastchunkpregenerator.loading.ChunkLoadManager;

import lombok.Getter;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

@Getter
public class FastChunkPregenerator extends JavaPlugin {

  private IOManager ioManager;
  private PregenManager pregenManager;
  private ChunkLoadManager chunkLoadManager;

  @Override
  public void onEnable() {
    ioManager = new IOManager(this);
    pregenManager = new PregenManager();
    chunkLoadManager = new ChunkLoadManager(this);
    Bukkit.getPluginManager().registerEvents(new ChunkListener(pregenManager, chunkLoadManager), this);
  }

  @Override
  public void onDisable() {
    chunkLoadManager.onDisable();
  }

}
