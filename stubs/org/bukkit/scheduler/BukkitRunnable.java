// Stand-in for Bukkit's BukkitRunnable.
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.*;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

  private static final Queue<Runnable> mainThread = new ConcurrentLinkedQueue<>();
  private static CompletableFuture<Void> async = CompletableFuture.completedFuture(null);

  public void runTask(JavaPlugin plugin) {
    mainThread.add(this);
  }

  public void runTaskAsynchronously(JavaPlugin plugin) {
    async = CompletableFuture.allOf(async, CompletableFuture.runAsync(this));
  }

  /** The main thread: waits for the async tasks, then runs its own. */
  public static void runQueuedTasks() {
    // Rethrows async task failures, which Bukkit only logs.
    async.join();
    while (!mainThread.isEmpty()) {
      mainThread.remove().run();
    }
  }
}
