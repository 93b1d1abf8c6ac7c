// Stand-in for ProtocolLib's PacketType.
package com.comphenix.protocol;

/**
 * Holds only three of ProtocolLib's packet types.
 */
public interface PacketType {
    interface Play {
        enum Server implements PacketType {
            ENTITY_METADATA, NAMED_SOUND_EFFECT, ENTITY_SOUND
        }
    }
}
