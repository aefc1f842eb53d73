// Stand-in for the host program (the game with NeoForge's loader): boots Mixin, loads the mod, fires its events.
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

/** The host's part, once per JVM: {@link #bootMixins()} first, then {@link #start}. */
public final class StandInLauncher {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    public record Host(String modId, IEventBus modBus, ModContainer container, Object mod,
                       List<Class<?>> subscribers, MinecraftServer server) {}

    private static boolean mixinsBooted;
    private static Host host;

    private StandInLauncher() {}

    public static void main(String[] args) {
        List<String> flags = Arrays.asList(args);
        // The side is known before Mixin boots, so only that side's mixins apply.
        FMLEnvironment.dist = flags.contains("--server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        bootMixins();
        Host h = start(FMLEnvironment.dist, !flags.contains("--dev"));
        System.out.println("Loaded mod " + h.modId() + " (" + h.mod().getClass().getName() + ") on "
                + FMLEnvironment.dist + (FMLEnvironment.production ? "" : ", development"));
        h.subscribers().forEach(c -> System.out.println("  subscriber " + c.getName()));
        System.out.println("Mod bus, game bus and server started; stopping.");
        // Only ServerStoppedEvent is posted, without the ServerStoppingEvent that NeoForge posts
        // before it on shutdown.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(h.server()));
    }

    /** Must run before any mixin target class loads. */
    public static synchronized void bootMixins() {
        if (mixinsBooted) {
            return;
        }
        mixinsBooted = true;
        Instrumentation inst = ByteBuddyAgent.install();
        MixinBootstrap.init();
        MixinExtrasBootstrap.init();
        // The configs' "client" mixins apply only on a known client side; the service has no agent to say so.
        MixinEnvironment.getDefaultEnvironment().setSide(FMLEnvironment.dist == Dist.CLIENT
                ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        for (String config : tomlValues(readModsToml(), "config")) {
            Mixins.addConfiguration(config);
        }
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin phases", e);
        }
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (name == null || loader == null || skipped(name)) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    return StandInMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (IllegalClassLoadError t) {
                    return null; // a class that only shares the mixin package (its tests) loads as it is
                } catch (Throwable t) {
                    t.printStackTrace(); // the JVM swallows a transformer's exceptions
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String name) {
        return Stream.of("java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "com/llamalad7/",
                "org/objectweb/", "net/bytebuddy/", "org/junit/", "org/opentest4j/", "org/apiguardian/")
                .anyMatch(name::startsWith);
    }

    /** Loads the mod once per JVM and fires common setup, client setup (on the client), command registration and server starting. */
    public static synchronized Host start(Dist dist, boolean production) {
        // Later calls return the first host and ignore their dist and production arguments.
        if (host != null) {
            return host;
        }
        bootMixins();
        FMLEnvironment.dist = dist;
        FMLEnvironment.production = production;
        String toml = readModsToml();
        // Only the first modId found is used, so a file that lists several mods loads just one,
        // where NeoForge loads each entry.
        String modId = tomlValues(toml, "modId").get(0);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId);
        ModList.get().add(container);
        // The maker's other mods ride along as stand-ins, listed when their classes are there.
        if (StandInLauncher.class.getClassLoader().getResource("games/brennan/playermob/entity/PlayerMobEntity.class") != null) {
            ModList.get().add(new ModContainer("playermob"));
        }
        try {
            Object mod = null;
            List<Class<?>> subscribers = new ArrayList<>();
            for (Class<?> c : annotatedClasses()) {
                Mod m = c.getAnnotation(Mod.class);
                if (m != null && m.value().equals(modId)) {
                    // Only a public constructor taking (IEventBus, ModContainer) is accepted;
                    // NeoForge also takes other constructor shapes, such as one with no arguments
                    // or one with a Dist.
                    mod = c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                }
                EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
                // A subscriber with no modid is skipped here, while NeoForge assumes the mod's own
                // id for it.
                if (s != null && s.modid().equals(modId) && Arrays.asList(s.value()).contains(dist)) {
                    register(c, modBus);
                    subscribers.add(c);
                }
            }
            if (mod == null) {
                throw new IllegalStateException("No @Mod class for " + modId);
            }
            // Posted once with no registry named, where NeoForge posts one RegisterEvent per
            // registry.
            modBus.post(new RegisterEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new FMLCommonSetupEvent());
            if (dist == Dist.CLIENT) {
                // Distant Horizons is present as its stand-in.
                ModList.get().add(new ModContainer("distanthorizons"));
                modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
                modBus.post(new RegisterMenuScreensEvent());
                ClientCommandHandler.init();
            }
            MinecraftServer server = new MinecraftServer();
            ServerLifecycleHooks.setCurrentServer(server);
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
            NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
            host = new Host(modId, modBus, container, mod, subscribers, server);
            return host;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Loading " + modId, e);
        }
    }

    /** Static {@code @SubscribeEvent} methods: mod-bus events on the mod bus, the rest on the game bus. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void register(Class<?> c, IEventBus modBus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) {
                continue;
            }
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            Consumer listener = event -> {
                try {
                    m.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(m.toString(), e.getCause() == null ? e : e.getCause());
                }
            };
            bus.addListener(sub.priority(), sub.receiveCanceled(), type, listener);
        }
    }

    /** Classes beside the mods file with {@code @Mod} or {@code @EventBusSubscriber}, read with ASM. */
    private static List<Class<?>> annotatedClasses() throws ReflectiveOperationException {
        List<Class<?>> found = new ArrayList<>();
        try {
            URI toml = StandInLauncher.class.getClassLoader().getResource(MODS_TOML).toURI();
            Path root = Path.of(toml).getParent().getParent();
            List<Path> classes;
            try (Stream<Path> walk = Files.walk(root)) {
                classes = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
            }
            for (Path p : classes) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(p)).accept(node,
                        ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().map(a -> a.desc)
                        .anyMatch(d -> d.equals("Lnet/neoforged/fml/common/Mod;")
                                || d.equals("Lnet/neoforged/fml/common/EventBusSubscriber;"))) {
                    found.add(Class.forName(node.name.replace('/', '.'), false, StandInLauncher.class.getClassLoader()));
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Scanning the mod's classes", e);
        }
        return found;
    }

    private static String readModsToml() {
        try (InputStream in = StandInLauncher.class.getClassLoader().getResourceAsStream(MODS_TOML)) {
            if (in == null) {
                throw new IllegalStateException("No " + MODS_TOML + " on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(MODS_TOML, e);
        }
    }

    private static List<String> tomlValues(String toml, String key) {
        List<String> values = new ArrayList<>();
        // Only double-quoted values on a line of their own are read, from any table, in file
        // order; NeoForge's loader parses the whole TOML file.
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        while (m.find()) {
            values.add(m.group(1));
        }
        return values;
    }
}
