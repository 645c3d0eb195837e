/*
 * Drives the plug-in through a minimal server: each test enables it on a temporary plugins folder,
 * loads one world and runs the queued tasks, then checks saved chunks, forced-chunk bookkeeping
 * and message formatting.
 */
package com.mibeto.fastchunkpregenerator;

import static org.junit.Assert.*;

import com.mibeto.fastchunkpregenerator.loading.ChunkLoadManager;
import com.mibeto.fastchunkpregenerator.util.Msg;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class FastChunkPregeneratorTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Radius 2 means only chunks with |x| and |z| both at most 2 count as generated.
   */
  private final World world = new World("test", 2);

  private FastChunkPregenerator enableAndLoadWorld() throws Exception {
    FastChunkPregenerator plugin = (FastChunkPregenerator) Bukkit.enable(folder.getRoot());
    Bukkit.loadWorld(world);
    // Waits for the asynchronous file read, then runs the main-thread tasks it queued, so loaded
    // chunks are applied before the test continues.
    BukkitRunnable.runQueuedTasks();
    return plugin;
  }

  private static long key(int x, int z) {
    // Masking x to 32 bits stops a negative x from sign-extending over z; key(-2, 1) is
    // 0x00000001FFFFFFFE.
    return (x & 0xffffffffL) | ((long) z << 32);
  }

  @Test
  public void savedChunksComeBackWithTheirWorld() throws Exception {
    // The folder name comes from plugin.yml and the file name from IOManager's "<UUID>.dat"
    // pattern.
    Path file = folder.getRoot().toPath().resolve("FastChunkPregenerator/" + world.getUID() + ".dat");
    Files.createDirectories(file.getParent());
    // A generated chunk, one that is not, and 3 trailing bytes.
    Files.write(file, ByteBuffer.allocate(19).putLong(key(-2, 1)).putLong(key(3, 0)).array());

    enableAndLoadWorld();
    // Chunk (3, 0) lies outside radius 2 and is dropped, and the 3 trailing bytes form no whole
    // key, so only (-2, 1) gets a ticket.
    assertEquals(Set.of(List.of(-2, 1)), world.getPluginChunkTickets());
    Bukkit.unloadWorld(world);
    // On unload the file is rewritten with just the surviving key, 8 bytes.
    assertArrayEquals(ByteBuffer.allocate(8).putLong(key(-2, 1)).array(), Files.readAllBytes(file));
  }

  @Test
  public void forcedChunksAreTrackedListedAndFreed() throws Exception {
    ChunkLoadManager manager = enableAndLoadWorld().getChunkLoadManager();
    assertFalse(manager.forceLoadChunk(world, key(3, 0)));
    // x = i % 5 - 2 spans -2..2 and z = i / 5 - 2 spans -2..0, all generated; (i + 5) / 5 gives 1
    // line for 1 to 5 chunks and 2 lines from the sixth.
    for (int i = 0; i < 12; i++) {
      assertTrue(manager.forceLoadChunk(world, key(i % 5 - 2, i / 5 - 2)));
      // Five coordinates a line.
      assertEquals((i + 5) / 5, manager.asChatInfo(world).size());
    }
    // Forcing an already forced chunk reports false and leaves the count at 12.
    assertFalse(manager.forceLoadChunk(world, key(-2, -2)));
    assertTrue(manager.isChunkLoaded(world, key(-2, -2)));
    assertFalse(manager.isChunkLoaded(world, key(3, 0)));
    assertEquals(12, manager.getLoadedAmount(world));

    assertEquals(12, manager.freeAllChunks());
    assertEquals(0, manager.getLoadedAmount(world));
    assertEquals(Set.of(), world.getPluginChunkTickets());
  }

  @Test
  public void errorsAlsoSoundForPlayers() {
    List<Object> got = new ArrayList<>();
    Msg.err(new Player() {
      public void sendMessage(String message) {
        got.add(message);
      }

      public Location getLocation() {
        return null;
      }

      public void playSound(Location location, Sound sound, float volume, float pitch) {
        got.add(sound);
      }
    }, "a");
    // A method reference serves as a plain CommandSender, which gets the message but no sound.
    Msg.err(got::add, "b");
    Msg.send(got::add, "c");
    // Errors use the §c prefix colour and plain messages §6; only the Player also receives the
    // banjo sound.
    assertEquals(List.of("§c[§fFCP§c] §fa", Sound.BLOCK_NOTE_BLOCK_BANJO, "§c[§fFCP§c] §fb", "§6[§fFCP§6] §fc"), got);
  }
}
