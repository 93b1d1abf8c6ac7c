/*
 * Answers, for each sound category, whether config.yml suppresses it by reading
 * suppress-sounds.<category> from the plugin's configuration, with true as the fallback. The
 * constructor copies the default file into place before any of these reads happen.
 */
package com.ralsalor.advancedinvisibility;

/**
 * Reads which sound categories are hidden from config.yml; a missing key hides.
 */
public class ConfigManager {

    private final AdvancedInvisibilityPlugin plugin;

    public ConfigManager(AdvancedInvisibilityPlugin plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
    }

    public boolean isSuppressHurt() {
        return isSuppressed("hurt");
    }

    public boolean isSuppressArmorEquip() {
        return isSuppressed("armor-equip");
    }

    public boolean isSuppressConsumeSounds() {
        return isSuppressed("consume");
    }

    public boolean isSuppressBlockPlace() {
        return isSuppressed("block-place");
    }

    public boolean isSuppressBlockBreak() {
        return isSuppressed("block-break");
    }

    public boolean isSuppressBlockInteract() {
        return isSuppressed("block-interact");
    }

    private boolean isSuppressed(String category) {
        // Example: a file holding only suppress-sounds: hurt: false makes isSuppressHurt false,
        // while armor-equip is absent and so stays true.
        return plugin.getConfig().getBoolean("suppress-sounds." + category, true);
    }
}
