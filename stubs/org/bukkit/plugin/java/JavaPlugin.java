// Stand-in for Bukkit's JavaPlugin and the server's plug-in loader.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.Map;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Path dataFolder;
    private FileConfiguration config;

    public static JavaPlugin load(Path pluginsFolder) throws Exception {
        Map<String, String> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.dataFolder = pluginsFolder.resolve(description.get("name"));
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public void saveDefaultConfig() {
        try {
            if (Files.notExists(dataFolder.resolve("config.yml"))) Files.copy(
                    getClass().getResourceAsStream("/config.yml"), Files.createDirectories(dataFolder).resolve("config.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        try {
            // Reads the file once, throws if it is missing and adds no jar defaults; Bukkit
            // instead yields an empty configuration backed by the jar's config.yml.
            if (config == null) config = new FileConfiguration(
                    new Yaml().load(Files.readString(dataFolder.resolve("config.yml"))));
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
