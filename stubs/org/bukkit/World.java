// Stand-in for a Bukkit World.
package org.bukkit;

public class World {
}
