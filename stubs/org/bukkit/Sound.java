// Stand-in for Bukkit's Sound.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_HURT, ENTITY_PLAYER_BREATH, ITEM_ARMOR_EQUIP_IRON
}
