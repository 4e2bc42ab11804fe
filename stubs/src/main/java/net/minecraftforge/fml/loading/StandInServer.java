// Stand-in for the Forge server start: loads the mods on the class path, then runs ticks and hurts
// entities as its arguments say.
package net.minecraftforge.fml.loading;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import org.tdddd.epca.impl.api.DamageAdaptationAPI;

public class StandInServer {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /**
     * Reads the modId of every META-INF/mods.toml on the class path into ModList, then constructs
     * each @Mod class and registers each FORGE bus subscriber class found beside those files.
     */
    public static void loadMods() throws Exception {
        ClassLoader loader = StandInServer.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystems.newFileSystem(uri, Map.of());
            }
            Path toml = Path.of(uri);
            // A regular expression takes every modId = "..." in the file, so ids under dependency
            // entries also go into ModList, whereas Forge parses the TOML and lists only ids from
            // mods entries.
            Matcher modId = MOD_ID.matcher(Files.readString(toml));
            while (modId.find()) {
                ModList.get().modIds.add(modId.group(1));
            }
            Path root = toml.getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(file).toString();
                    if (name.endsWith(".class")) {
                        name = name.substring(0, name.length() - 6).replace('/', '.');
                        classes.add(Class.forName(name, false, loader));
                    }
                }
            }
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Any FORGE subscriber is registered whatever its modid, unlike Forge, which registers
            // one only for the mod it names and only on the sides it lists.
            if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
    }

    /** tick:N runs N server ticks; STATE:DAMAGE hurts a new entity in that adaptation state. */
    public static void main(String[] args) throws Exception {
        loadMods();
        System.out.println("Loaded mods: " + ModList.get().modIds);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel();
        for (String arg : args) {
            String[] parts = arg.split(":");
            if (parts[0].equals("tick")) {
                for (int i = Integer.parseInt(parts[1]); i > 0; i--) {
                    server.tick();
                }
                System.out.println(arg + ": tick count " + server.m_129921_());
                continue;
            }
            LivingEntity entity = new LivingEntity(level, 0.6f, 1.8f, 0, 64, 0);
            DamageAdaptationAPI.getInstance().setState(entity,
                    DamageAdaptationAPI.State.valueOf(parts[0].toUpperCase()));
            int sent = level.particles.size();
            entity.hurt(Float.parseFloat(parts[1]));
            List<ServerLevel.Particle> particles = level.particles.subList(sent, level.particles.size());
            System.out.println(arg + ": " + particles.size() + " particles sent " + particles.stream()
                    .map(p -> "colour " + p.options().colour().toString(NumberFormat.getInstance())
                            + " scale " + p.options().scale())
                    .distinct().toList());
        }
    }
}
