// Stand-in for Bukkit's server; the host fills ONLINE.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;

public final class Bukkit {
    public static final List<Player> ONLINE = new ArrayList<>();

    /**
     * Mutable here; Bukkit's collection is unmodifiable.
     */
    public static List<Player> getOnlinePlayers() {
        return ONLINE;
    }

    public static Player getPlayerExact(String name) {
        return ONLINE.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
