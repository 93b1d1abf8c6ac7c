// Stand-in for ProtocolLib's ProtocolManager.
package com.comphenix.protocol;

import com.comphenix.protocol.events.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.bukkit.entity.Player;

public class ProtocolManager {
    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    public void removePacketListener(PacketAdapter listener) {
        listeners.remove(listener);
    }

    /**
     * Only runs matching listeners, returning cancellation; ProtocolLib instead sends the packet
     * and returns void.
     */
    public boolean sendServerPacket(Player receiver, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, receiver, new AtomicBoolean());
        for (PacketAdapter listener : listeners) {
            if (listener.types.contains(packet.getType())) listener.onPacketSending(event);
        }
        return event.cancelled().get();
    }
}
