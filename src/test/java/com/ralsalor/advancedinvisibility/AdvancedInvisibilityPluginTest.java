/*
 * Drives the plug-in through the stubs the way a server would. Each test loads a fresh instance
 * over a temporary plugins folder, enables it, sends packets through the shared ProtocolLibrary
 * manager, and checks whether they were cancelled or how the metadata flags came back. Ghost has
 * invisibility, and Viewer stands 9 blocks away in the same world. The @AfterEach onDisable must
 * run so that the static manager drops the listeners before the next test.
 */
package com.ralsalor.advancedinvisibility;

import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType.Play.Server;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedDataValue;
import java.nio.file.*;
import java.util.List;
import org.bukkit.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class AdvancedInvisibilityPluginTest {
    @TempDir Path plugins;
    World world = new World();
    Player ghost = new Player("Ghost", new Location(world, 0, 64, 0), PotionEffectType.INVISIBILITY);
    Player viewer = new Player("Viewer", new Location(world, 9, 64, 0));
    JavaPlugin plugin;

    @BeforeEach
    void enable() throws Exception {
        // ONLINE is static, so it is cleared to drop the players of earlier tests; each test
        // instance builds new Player objects with new UUIDs.
        Bukkit.ONLINE.clear();
        Bukkit.ONLINE.addAll(List.of(ghost, viewer));
        plugin = JavaPlugin.load(plugins);
        plugin.onEnable();
    }

    @AfterEach
    void disable() {
        plugin.onDisable();
    }

    /**
     * The first field picks the packet type: a String sound name gives a named sound followed by
     * integer fields, and anything else gives an entity sound of a Sound and an entity.
     */
    boolean cancelled(Player receiver, Object... fields) {
        return ProtocolLibrary.getProtocolManager().sendServerPacket(receiver, new PacketContainer(
                fields[0] instanceof String ? Server.NAMED_SOUND_EFFECT : Server.ENTITY_SOUND, fields));
    }

    /**
     * Sends metadata flag 0x21 about one player to another and returns the byte as it stands in
     * the container after the listeners ran.
     */
    int flags(Player receiver, Player about) {
        PacketContainer packet = new PacketContainer(Server.ENTITY_METADATA, about,
                List.of(new WrappedDataValue(0, null, (byte) 0x21)));
        ProtocolLibrary.getProtocolManager().sendServerPacket(receiver, packet);
        return (Byte) packet.getDataValueCollectionModifier().readSafely(0).get(0).getValue();
    }

    boolean reveal(String... name) {
        return plugin.onCommand(viewer, new Command(), "reveal", name);
    }

    @Test
    void startWritesConfigAndDisableLetsPacketsPass() {
        assertTrue(Files.exists(plugins.resolve("AdvancedInvisibility/config.yml")));
        assertEquals(0x20, flags(viewer, ghost));
        plugin.onDisable();
        assertEquals(0x21, flags(viewer, ghost));
    }

    @Test
    void fireIsHiddenOnlyFromOthers() {
        assertEquals(0x21, flags(ghost, ghost));
        assertEquals(0x21, flags(ghost, viewer));
    }

    @Test
    void soundsOfEnabledCategoriesAreCancelledForOthers() {
        assertTrue(cancelled(viewer, Sound.ENTITY_PLAYER_HURT, ghost));
        assertFalse(cancelled(viewer, Sound.ENTITY_PLAYER_BREATH, ghost));
        assertTrue(cancelled(viewer, "minecraft:entity.generic.eat", 8, 512, 8));
        assertFalse(cancelled(viewer, "minecraft:entity.player.hurt", 16, 512, 0));
        // Coordinates that match a cancelled case but lie in another World are expected not to be
        // cancelled.
        assertFalse(cancelled(new Player("Away", new Location(new World(), 0, 64, 0)), "minecraft:entity.player.hurt", 0, 512, 0));
    }

    @Test
    void categorySetToFalseIsHeard() throws Exception {
        plugin.onDisable();
        // enable() loads a new plug-in instance, so this file is read afresh, and armor-equip,
        // being absent, still counts as suppressed.
        Files.writeString(plugins.resolve("AdvancedInvisibility/config.yml"), "suppress-sounds:\n  hurt: false");
        enable();
        assertFalse(cancelled(viewer, Sound.ENTITY_PLAYER_HURT, ghost));
        assertTrue(cancelled(viewer, Sound.ITEM_ARMOR_EQUIP_IRON, ghost));
    }

    @Test
    void revealTogglesTheMark() {
        assertTrue(reveal("Ghost"));
        assertEquals(0x21, flags(viewer, ghost));
        assertFalse(cancelled(viewer, Sound.ENTITY_PLAYER_HURT, ghost));
        // The second toggle hides Ghost again, and the unknown name only produces a message
        // without touching any mark.
        reveal("Ghost");
        reveal("Nobody");
        assertEquals(0x20, flags(viewer, ghost));
        assertFalse(reveal());
    }
}
