package com.ralsalor.advancedinvisibility;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

/**
 * Tells who has the invisibility effect and who is marked as revealed.
 */
public class EffectManager {

    private final Set<UUID> revealed = ConcurrentHashMap.newKeySet();

    public boolean hasEffect(Player player) {
        return player.hasPotionEffect(PotionEffectType.INVISIBILITY);
    }

    public boolean isRevealed(UUID playerId) {
        return revealed.contains(playerId);
    }

    // Returns whether the player is now revealed.
    public boolean toggleRevealed(UUID playerId) {
        return !revealed.remove(playerId) && revealed.add(playerId);
    }
}
