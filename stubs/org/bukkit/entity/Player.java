// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

  Location getLocation();

  void playSound(Location location, Sound sound, float volume, float pitch);
}
