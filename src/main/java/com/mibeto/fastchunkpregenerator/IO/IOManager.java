/*
 * Keeps one byte array per world in the plug-in's data folder as "<world UUID>.dat". Loading runs
 * as an asynchronous task and calls the callback on that background thread, not the main one;
 * writing runs on the caller's thread.
 */
package com.mibeto.fastchunkpregenerator.IO;

import com.mibeto.fastchunkpregenerator.FastChunkPregenerator;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import org.bukkit.scheduler.BukkitRunnable;

@RequiredArgsConstructor
public class IOManager {

  private final FastChunkPregenerator plugin;

  /** Reads off the main thread; an empty array where nothing was saved. */
  public void loadLoadedChunksAsync(UUID worldId, Consumer<byte[]> callback) {
    new BukkitRunnable() {
      @Override
      @SneakyThrows
      public void run() {
        Path file = getFile(worldId);
        callback.accept(Files.exists(file) ? Files.readAllBytes(file) : new byte[0]);
      }
    }.runTaskAsynchronously(plugin);
  }

  @SneakyThrows
  public void writeLoadedChunks(UUID worldId, byte[] bytes) {
    // Files.write fails when the parent folder is missing, so the folder is created first;
    // createDirectories does nothing if it already exists.
    Files.createDirectories(plugin.getDataFolder().toPath());
    Files.write(getFile(worldId), bytes);
  }

  private Path getFile(UUID worldId) {
    return plugin.getDataFolder().toPath().resolve(worldId + ".dat");
  }
}
