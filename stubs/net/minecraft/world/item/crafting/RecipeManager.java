// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager (the real one cannot be had here).
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** All loaded recipes, by id; finds the one a station's inputs match. */
public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private static final Pattern FILE = Pattern.compile("data/([a-z0-9_.-]+)/recipes/([a-z0-9_./-]+)\\.json");
    private final Map<ResourceLocation, Recipe<?>> recipes = new TreeMap<>();

    /**
     * Stand-in hook (the real manager is fed by the data-pack reload): reads every
     * {@code data/<ns>/recipes/**.json} on the classpath through the serializer its
     * {@code "type"} names in {@code ForgeRegistries.RECIPE_SERIALIZERS}. A file with an
     * unknown type or bad JSON is logged and skipped, as a data-pack load does.
     */
    public void loadFromClasspath() {
        Map<ResourceLocation, String> files = new TreeMap<>();
        try {
            Enumeration<URL> roots = RecipeManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) scan(roots.nextElement(), files);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        files.forEach((id, text) -> {
            try {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(type);
                if (serializer == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
                recipes.put(id, serializer.m_6729_(id, json));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        });
        LOGGER.info("Loaded {} recipes", recipes.size());
    }

    /** Reads the recipe files under one {@code data} folder of the classpath (the build's classes are folders). */
    private static void scan(URL root, Map<ResourceLocation, String> files) throws IOException {
        if (!root.getProtocol().equals("file")) return;
        Path data;
        try {
            data = Paths.get(root.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        Path base = data.getParent();
        try (Stream<Path> walk = Files.walk(data)) {
            for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                ResourceLocation id = idOf(base.relativize(file).toString().replace('\\', '/'));
                if (id != null) files.put(id, Files.readString(file));
            }
        }
    }

    /** {@code data/<ns>/recipes/<path>.json} -> {@code <ns>:<path>}, else null. */
    private static ResourceLocation idOf(String name) {
        Matcher m = FILE.matcher(name);
        return m.matches() ? new ResourceLocation(m.group(1), m.group(2)) : null;
    }

    /** getRecipeFor: the first recipe of {@code type} (by id) whose inputs match the container */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return m_44013_(type).stream().filter(r -> r.m_5818_(container, level)).findFirst();
    }

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> found = new ArrayList<>();
        for (Recipe<?> recipe : recipes.values()) if (recipe.m_6671_() == type) found.add((T) recipe);
        return found;
    }
}
