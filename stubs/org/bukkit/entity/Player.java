// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffectType;

public record Player(String getName, Location getLocation, Set<PotionEffectType> effects, UUID getUniqueId)
        implements Entity, CommandSender {
    public Player(String name, Location location, PotionEffectType... effects) {
        this(name, location, Set.of(effects), UUID.randomUUID());
    }

    public World getWorld() {
        return getLocation.getWorld();
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.contains(type);
    }

    /**
     * Prints to standard output; Bukkit sends the message to the player's client.
     */
    public void sendMessage(String message) {
        System.out.println("to " + getName + ": " + message);
    }
}
