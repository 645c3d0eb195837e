/*
 * Sends chat messages with a colored plugin tag; errors use a red tag and, for players only, also
 * play a note-block sound at their location.
 */
package com.mibeto.fastchunkpregenerator.util;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Msg {

  private final static String MSG_PREFIX = "§6[§fFCP§6] §f";
  private final static String ERROR_PREFIX = "§c[§fFCP§c] §f";

  public static void send(CommandSender sender, String message) {
    sender.sendMessage(MSG_PREFIX + message);
  }

  public static void err(CommandSender sender, String message) {
    sender.sendMessage(ERROR_PREFIX + message);
    if(sender instanceof Player) {
      ((Player) sender).playSound(((Player) sender).getLocation(), Sound.BLOCK_NOTE_BLOCK_BANJO, 0.8f, 0.7f);
    }
  }

}
