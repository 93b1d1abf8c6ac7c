/*
 * Hides cues that would give away a player under the invisibility effect, by rewriting or
 * cancelling outgoing packets through ProtocolLib. register() installs two listeners. The first
 * clears the on-fire bit in entity metadata sent about an affected player. The second cancels
 * sound packets whose names match categories enabled in the config. Both ask the plugin's effect
 * manager whether the target has the effect and is not revealed, and neither touches what a player
 * receives about themselves; unregister() removes whichever listeners register() created.
 */
package com.ralsalor.advancedinvisibility;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedDataValue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PacketListeners {

    private final AdvancedInvisibilityPlugin plugin;
    /**
     * The adapter instances are kept so that unregister() can remove exactly these listeners; they
     * stay null until register() runs.
     */
    private PacketAdapter metadataAdapter;
    private PacketAdapter soundAdapter;

    public PacketListeners(AdvancedInvisibilityPlugin plugin) {
        this.plugin = plugin;
    }

    public void register() {
        // At HIGHEST priority this listener runs after the lower ProtocolLib priorities, so its
        // edit is applied on top of theirs.
        metadataAdapter = new PacketAdapter(plugin, ListenerPriority.HIGHEST, PacketType.Play.Server.ENTITY_METADATA) {
            @Override
            public void onPacketSending(PacketEvent event) {
                Player receiver = event.getPlayer();
                Entity entity = event.getPacket().getEntityModifier(event).readSafely(0);

                // The guards run cheapest first: packets about non-players, about the receiver
                // themselves, about revealed players or about players without the effect all go
                // out unchanged.
                if (!(entity instanceof Player target)) return;
                if (receiver.equals(target)) return;
                if (PacketListeners.this.plugin.getEffectManager().isRevealed(target.getUniqueId())) return;
                if (!PacketListeners.this.plugin.getEffectManager().hasEffect(target)) return;

                List<WrappedDataValue> dataValues = event.getPacket().getDataValueCollectionModifier().readSafely(0);
                if (dataValues != null) {
                    // A new list is built and written back only when a value changed, so packets
                    // without the fire bit are left untouched.
                    List<WrappedDataValue> newValues = new ArrayList<>();
                    boolean changed = false;
                    
                    for (WrappedDataValue value : dataValues) {
                        // Index 0 holds the flags byte; any other index, or a non-Byte value
                        // there, is copied as is.
                        if (value.getIndex() == 0) {
                            Object val = value.getValue();
                            if (val instanceof Byte) {
                                byte flags = (byte) val;
                                if ((flags & 0x01) == 0x01) {
                                    // Only bit 0x01 is cleared and the other bits keep their
                                    // values, e.g. flags 0x03 become 0x02.
                                    flags &= ~0x01; // Turn off isOnFire bit
                                    // The same index and serializer are reused so the client
                                    // decodes the edited value exactly as it would the original.
                                    newValues.add(new WrappedDataValue(value.getIndex(), value.getSerializer(), flags));
                                    changed = true;
                                } else {
                                    newValues.add(value);
                                }
                            } else {
                                newValues.add(value);
                            }
                        } else {
                            newValues.add(value);
                        }
                    }
                    
                    if (changed) {
                        event.getPacket().getDataValueCollectionModifier().write(0, newValues);
                    }
                }
            }
        };

        ProtocolLibrary.getProtocolManager().addPacketListener(metadataAdapter);

        // Sound suppression
        soundAdapter = new PacketAdapter(plugin, ListenerPriority.HIGHEST,
                PacketType.Play.Server.NAMED_SOUND_EFFECT,
                PacketType.Play.Server.ENTITY_SOUND) {
            @Override
            public void onPacketSending(PacketEvent event) {
                Player receiver = event.getPlayer();

                // ENTITY_SOUND names its source entity, so that entity is checked directly;
                // NAMED_SOUND_EFFECT carries only coordinates, so the listener has to search for a
                // nearby invisible player instead.
                if (event.getPacketType() == PacketType.Play.Server.ENTITY_SOUND) {
                    Entity entity = event.getPacket().getEntityModifier(event).readSafely(0);
                    if (!(entity instanceof Player target)) return;
                    if (receiver.equals(target)) return; // Don't suppress own sounds
                    if (PacketListeners.this.plugin.getEffectManager().isRevealed(target.getUniqueId())) return;
                    if (!PacketListeners.this.plugin.getEffectManager().hasEffect(target)) return;

                    // Suppress entity sounds for invisible players
                    Sound sound = event.getPacket().getSoundEffects().readSafely(0);
                    if (sound != null && shouldSuppressSound(sound.name())) {
                        event.setCancelled(true);
                    }
                } else if (event.getPacketType() == PacketType.Play.Server.NAMED_SOUND_EFFECT) {
                    Object rawSound = event.getPacket().getModifier().readSafely(0);
                    if (rawSound == null) return;
                    // The first raw field's text is upper-cased so that the uppercase substring
                    // tests match whatever casing toString produces.
                    String soundStr = rawSound.toString().toUpperCase();

                    // The name test runs once before the player loop, so sounds that no enabled
                    // category covers skip the search entirely.
                    if (shouldSuppressSound(soundStr)) {
                        // Suppress sound if an invisible player is nearby
                        for (Player invisible : Bukkit.getOnlinePlayers()) {
                            if (invisible.equals(receiver)) continue;
                            // Bukkit's distanceSquared throws for locations in different worlds,
                            // so this check also protects the distance test below.
                            if (!invisible.getWorld().equals(receiver.getWorld())) continue;
                            if (!PacketListeners.this.plugin.getEffectManager().hasEffect(invisible)) continue;
                            if (PacketListeners.this.plugin.getEffectManager().isRevealed(invisible.getUniqueId())) continue;

                            double x = 0, y = 0, z = 0;
                            try {
                                // The integers are fixed-point eighths of a block, e.g. 800
                                // becomes 100.0. If a field is missing, unboxing null throws, the
                                // exception is swallowed, and that coordinate and the ones after
                                // it remain 0.
                                x = event.getPacket().getIntegers().readSafely(0) / 8.0;
                                y = event.getPacket().getIntegers().readSafely(1) / 8.0;
                                z = event.getPacket().getIntegers().readSafely(2) / 8.0;
                            } catch (Exception ignored) {}

                            Location soundLoc = new Location(invisible.getWorld(), x, y, z);
                            // Squared distance avoids a square root, and 4.0 is 2 blocks squared.
                            if (invisible.getLocation().distanceSquared(soundLoc) < 4.0) { // within 2 blocks
                                // The first qualifying invisible player within range cancels the
                                // packet; the method then returns without checking the remaining
                                // players.
                                event.setCancelled(true);
                                return;
                            }
                        }
                    }
                }
            }
        };

        ProtocolLibrary.getProtocolManager().addPacketListener(soundAdapter);
    }

    /**
     * The null checks make this a no-op for adapters that register() never created, for example
     * when it was never called.
     */
    public void unregister() {
        if (metadataAdapter != null) {
            ProtocolLibrary.getProtocolManager().removePacketListener(metadataAdapter);
        }
        if (soundAdapter != null) {
            ProtocolLibrary.getProtocolManager().removePacketListener(soundAdapter);
        }
    }

    /**
     * The name is tested by substring in both underscore and dot forms, category by category, and
     * returns true on the first match, e.g. "ENTITY_PLAYER_HURT" matches "HURT" when hurt
     * suppression is on. Its own checks are all case-sensitive.
     */
    private boolean shouldSuppressSound(String soundName) {
        ConfigManager config = plugin.getConfigManager();

        if (config.isSuppressHurt()) {
            if (soundName.contains("HURT") || soundName.contains("DAMAGE")) {
                return true;
            }
        }
        if (config.isSuppressArmorEquip()) {
            if (soundName.contains("ARMOR_EQUIP") || soundName.contains("EQUIP_ARMOR")
                    || soundName.contains("ARMOR.EQUIP")) {
                return true;
            }
        }
        if (config.isSuppressArmorEquip()) {
            // Under the same flag this broader test catches any name containing "_EQUIP" or
            // ".EQUIP", not only names mentioning armor.
            if (soundName.contains("_EQUIP") || soundName.contains(".EQUIP")) {
                return true;
            }
        }
        if (config.isSuppressConsumeSounds()) {
            if (soundName.contains("_EAT") || soundName.equals("EAT") || soundName.contains("_DRINK")
                    || soundName.contains(".EAT") || soundName.contains(".DRINK")
                    || soundName.equals("DRINK") || soundName.contains("BURP")) {
                return true;
            }
        }
        if (config.isSuppressBlockPlace()) {
            if (soundName.contains("_PLACE") || soundName.contains(".PLACE")
                    || soundName.contains("BUCKET_EMPTY") || soundName.contains("BUCKET.EMPTY")) {
                return true;
            }
        }
        if (config.isSuppressBlockBreak()) {
            // The substring also matches any non-block sound name that contains "_BREAK".
            if (soundName.contains("_BREAK") || soundName.contains(".BREAK")) {
                return true;
            }
        }
        if (config.isSuppressBlockInteract()) {
            if (soundName.contains("_OPEN") || soundName.contains(".OPEN")
                    || soundName.contains("_CLOSE") || soundName.contains(".CLOSE")) {
                return true;
            }
        }
        // Reached when no enabled category matches, and always reached when every suppression flag
        // is off.
        return false;
    }
}
