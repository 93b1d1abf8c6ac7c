// Stand-in for ProtocolLib's PacketAdapter.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class PacketAdapter {
    protected final JavaPlugin plugin;
    public final List<PacketType> types;

    /**
     * Ignores priority, which ProtocolLib uses to order listeners.
     */
    public PacketAdapter(JavaPlugin plugin, ListenerPriority priority, PacketType... types) {
        this.plugin = plugin;
        this.types = List.of(types);
    }

    public abstract void onPacketSending(PacketEvent event);
}
