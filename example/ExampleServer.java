// Example: plays the server, with the stand-ins in stubs/.
import com.comphenix.protocol.PacketType.Play.Server;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedDataValue;
import java.nio.file.Path;
import java.util.List;
import org.bukkit.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

public class ExampleServer {
    public static void main(String[] args) throws Exception {
        // Loads the class named in plugin.yml with its data folder under plugins, then enables it,
        // which copies config.yml there if it is absent and registers the packet listeners.
        JavaPlugin plugin = JavaPlugin.load(Path.of("plugins"));
        plugin.onEnable();
        World world = new World();
        Player ghost = new Player("Ghost", new Location(world, 0, 64, 0), PotionEffectType.INVISIBILITY);
        Player viewer = new Player("Viewer", new Location(world, 6, 64, 0));
        // getPlayerExact searches this list, so the reveal command can find Ghost.
        Bukkit.ONLINE.addAll(List.of(ghost, viewer));
        var server = ProtocolLibrary.getProtocolManager();
        // Round 0 runs with Ghost hidden, and the reveal command at its end toggles him revealed,
        // so round 1 shows the same packets for a revealed player.
        for (int round = 0; round < 2; round++) {
            // The tests expect this byte to read back from the same container as 0x20 while Ghost
            // is hidden and as 0x21 once he is revealed.
            var fire = new PacketContainer(Server.ENTITY_METADATA, ghost, List.of(new WrappedDataValue(0, null, (byte) 0x21)));
            server.sendServerPacket(viewer, fire);
            System.out.printf("Flags 0x21 arrive as 0x%x; cancelled: hurt %b, stone break beside Ghost %b%n",
                    fire.getDataValueCollectionModifier().readSafely(0).get(0).getValue(),
                    server.sendServerPacket(viewer, new PacketContainer(Server.ENTITY_SOUND, Sound.ENTITY_PLAYER_HURT, ghost)),
                    server.sendServerPacket(viewer,
                            new PacketContainer(Server.NAMED_SOUND_EFFECT, "minecraft:block.stone.break", 4, 512, 4)));
            if (round == 0) plugin.onCommand(viewer, new Command(), "reveal", new String[] {"Ghost"});
        }
        plugin.onDisable();
    }
}
