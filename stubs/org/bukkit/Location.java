// Stand-in for Bukkit's Location.
package org.bukkit;

public record Location(World getWorld, double x, double y, double z) {
    /**
     * Ignores the world; Bukkit throws across worlds.
     */
    public double distanceSquared(Location o) {
        return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
    }
}
