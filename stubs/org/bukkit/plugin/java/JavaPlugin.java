// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;

import lombok.*;

@Getter
@Setter
public class JavaPlugin {

  private File dataFolder;

  public void onEnable() {
  }

  public void onDisable() {
  }
}
