/*
 * Builds the config reader, the reveal-mark set and the packet listeners on enable, hands the
 * listeners the plugin itself, and removes the listeners on disable. The reveal command toggles a
 * named online player's mark, and the managers exist only after onEnable has run.
 */
package com.ralsalor.advancedinvisibility;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts the settings, effect checks and packet listeners, and serves /reveal.
 */
public class AdvancedInvisibilityPlugin extends JavaPlugin {

    private ConfigManager configManager;
    private EffectManager effectManager;
    private PacketListeners packetListeners;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);
        effectManager = new EffectManager();
        packetListeners = new PacketListeners(this);
        packetListeners.register();
    }

    @Override
    public void onDisable() {
        packetListeners.unregister();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false when no name is given makes Bukkit show the command's usage.
        if (args.length == 0) return false;
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            sender.sendMessage("Unknown player: " + args[0]);
            // Returning true here means an unknown name gets only this message, not the usage
            // text.
            return true;
        }
        // Example: running /reveal Ghost twice prints "is now revealed" and then "is hidden
        // again".
        boolean revealed = effectManager.toggleRevealed(target.getUniqueId());
        sender.sendMessage(target.getName() + (revealed ? " is now revealed." : " is hidden again."));
        return true;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public EffectManager getEffectManager() {
        return effectManager;
    }
}
