// Stand-in for Forge's mod loader (FML); host-only: tests and the example start the mod through load.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import com.er.ErAnimations;
import mezz.jei.api.JeiPlugin;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import yesman.epicfight.main.EpicFightMod;
import mezz.jei.library.StandInJei;

/**
 * Loads the mod as Forge would, once per JVM: finds its classes under the classpath root that holds
 * {@code META-INF/mods.toml}, constructs the {@code @Mod} class with its mod bus, registers the
 * {@code @Mod.EventBusSubscriber} classes, then fires the mod-bus events in Forge's order.
 */
public final class StandInLoader {
    private static final String MOD_ID = "bks_weapon_arts";
    private static final String MOD_PACKAGE = "com/bk/arts/";

    private static Dist loadedDist;
    private static Set<String> loadedIds;
    private static IEventBus modBus;
    private static boolean done;

    private StandInLoader() {}

    /** Loads the mod for a dist; minecraft, forge, epicfight and the mod are loaded, plus the optional ids. */
    public static synchronized void load(Dist dist, String... optionalModIds) {
        // Unlike Forge, which finds every installed mod, the loaded ids here are only these four
        // plus the optional ids passed in, and ModList answers from this set alone.
        Set<String> ids = new LinkedHashSet<>(List.of("minecraft", "forge", "epicfight", MOD_ID));
        ids.addAll(Arrays.asList(optionalModIds));
        // A repeat call with the same dist and ids returns at once; a different dist or id set, or
        // any call after a failed load, throws instead of reloading.
        if (modBus != null) {
            if (!done) {
                throw new IllegalStateException("An earlier load failed; the mod cannot be loaded again in this JVM");
            }
            if (dist != loadedDist || !ids.equals(loadedIds)) {
                throw new IllegalStateException("Already loaded for " + loadedDist + " with " + loadedIds
                        + "; the mod loads once per JVM");
            }
            return;
        }
        loadedDist = dist;
        loadedIds = ids;
        FMLEnvironment.dist = dist;
        ModList.get().setLoaded(ids);
        modBus = new EventBus();

        // Only the one package beside META-INF/mods.toml is scanned, and only one @Mod class is
        // constructed on one mod bus, where Forge builds one bus per discovered mod.
        List<Class<?>> classes = scan();
        construct(classes);
        List<Class<?>> jeiPlugins = new ArrayList<>();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(dist)
                    && (sub.modid().isEmpty() || sub.modid().equals(MOD_ID))) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            if (c.isAnnotationPresent(JeiPlugin.class)) {
                jeiPlugins.add(c);
            }
        }

        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        if (ModList.get().isLoaded("er_animations")) {
            modBus.addListener(ErAnimations::register);
        }
        EpicFightMod.postModEvents(modBus);
        // These events are posted one after another on the calling thread, whereas Forge
        // dispatches its setup events across mods in parallel.
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new FMLClientSetupEvent());
        }
        if (ModList.get().isLoaded("jei")) {
            StandInJei.load(jeiPlugins);
        }
        done = true;
    }

    private static void construct(List<Class<?>> classes) {
        Class<?> main = null;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(MOD_ID)) {
                main = c;
            }
        }
        if (main == null) {
            throw new IllegalStateException("No @Mod(\"" + MOD_ID + "\") class under " + MOD_PACKAGE);
        }
        new FMLJavaModLoadingContext(modBus);
        try {
            main.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + MOD_ID, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + MOD_ID, e);
        }
    }

    /** The mod's classes (loaded, not initialised), sorted by name. */
    private static List<Class<?>> scan() {
        ClassLoader loader = StandInLoader.class.getClassLoader();
        URL toml = loader.getResource("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("META-INF/mods.toml is not on the classpath");
        }
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            if (!Files.isDirectory(root.resolve(MOD_PACKAGE))) {
                throw new IllegalStateException("No " + MOD_PACKAGE + " classes beside META-INF/mods.toml in " + root);
            }
            try (Stream<Path> files = Files.walk(root.resolve(MOD_PACKAGE))) {
                files.map(p -> root.relativize(p).toString().replace('\\', '/')).forEach(names::add);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(names);
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class") && !name.endsWith("package-info.class")) {
                String className = name.substring(0, name.length() - 6).replace('/', '.');
                try {
                    classes.add(Class.forName(className, false, loader));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("Cannot load " + className, e);
                }
            }
        }
        return classes;
    }
}
