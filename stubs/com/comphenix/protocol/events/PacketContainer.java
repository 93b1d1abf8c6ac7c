// Stand-in for ProtocolLib's PacketContainer.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedDataValue;
import java.util.List;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;

public record PacketContainer(PacketType getType, Object... fields) {
    public StructureModifier<Object> getModifier() {
        return new StructureModifier<>(fields, Object.class);
    }

    public StructureModifier<Integer> getIntegers() {
        return new StructureModifier<>(fields, Integer.class);
    }

    public StructureModifier<Sound> getSoundEffects() {
        return new StructureModifier<>(fields, Sound.class);
    }

    /**
     * Ignores the event and returns stored Entity objects; ProtocolLib resolves entity IDs through
     * the event's world.
     */
    public StructureModifier<Entity> getEntityModifier(PacketEvent event) {
        return new StructureModifier<>(fields, Entity.class);
    }

    public StructureModifier<List<WrappedDataValue>> getDataValueCollectionModifier() {
        return new StructureModifier<>(fields, List.class);
    }
}
