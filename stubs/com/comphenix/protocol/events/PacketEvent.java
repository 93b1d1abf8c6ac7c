// Stand-in for ProtocolLib's PacketEvent.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.concurrent.atomic.AtomicBoolean;
import org.bukkit.entity.Player;

public record PacketEvent(PacketContainer getPacket, Player getPlayer, AtomicBoolean cancelled) {
    public PacketType getPacketType() {
        return getPacket.getType();
    }

    /**
     * Sets the flag without ProtocolLib's read-only check, which throws for read-only events.
     */
    public void setCancelled(boolean value) {
        cancelled.set(value);
    }
}
