// Stand-in for a world: chunks within the radius of 0,0 are generated; tickets are [x, z].
package org.bukkit;

import java.util.*;

import lombok.*;
import org.bukkit.plugin.java.JavaPlugin;

@RequiredArgsConstructor
public class World {

  private final String name;
  private final int generatedRadius;
  @Getter
  private final Set<List<Integer>> pluginChunkTickets = new HashSet<>();

  public UUID getUID() {
    return UUID.nameUUIDFromBytes(name.getBytes());
  }

  public boolean isChunkGenerated(int x, int z) {
    return Math.abs(x) <= generatedRadius && Math.abs(z) <= generatedRadius;
  }

  public boolean addPluginChunkTicket(int x, int z, JavaPlugin plugin) {
    // The plugin argument is ignored here, whereas Bukkit tracks tickets per plug-in.
    return pluginChunkTickets.add(List.of(x, z));
  }

  public boolean removePluginChunkTicket(int x, int z, JavaPlugin plugin) {
    return pluginChunkTickets.remove(List.of(x, z));
  }
}
