// Stand-in for Bukkit's WorldLoadEvent.
package org.bukkit.event.world;

import lombok.Value;
import org.bukkit.World;

@Value
public class WorldLoadEvent {
  World world;
}
