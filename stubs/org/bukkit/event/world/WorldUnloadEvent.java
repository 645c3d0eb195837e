// Stand-in for Bukkit's WorldUnloadEvent.
package org.bukkit.event.world;

import lombok.Value;
import org.bukkit.World;

@Value
public class WorldUnloadEvent {
  World world;
}
