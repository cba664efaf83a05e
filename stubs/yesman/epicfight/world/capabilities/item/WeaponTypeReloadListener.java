// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener (the real one cannot be had here).
package yesman.epicfight.world.capabilities.item;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.forgeevent.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.main.EpicFightMod;
import yesman.epicfight.world.capabilities.item.CapabilityItem.Styles;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;

/** The weapon presets: {@code epicfight:<category>} for every weapon category, plus what mods add. */
public class WeaponTypeReloadListener {
    private static final Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> PRESETS = new HashMap<>();
    private static final Set<WeaponCategories> TWO_HANDED = Set.of(WeaponCategories.GREATSWORD, WeaponCategories.SPEAR,
            WeaponCategories.UCHIGATANA, WeaponCategories.TACHI, WeaponCategories.LONGSWORD);

    /** Builds the default presets, lets mods change them (WeaponCapabilityPresetRegistryEvent), then runs the mixins aimed here. */
    public static void registerDefaultWeaponTypes() {
        Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> typeEntry = new LinkedHashMap<>();
        for (WeaponCategories category : WeaponCategories.values()) {
            if (category == WeaponCategories.NOT_WEAPON) continue;
            Style style = TWO_HANDED.contains(category) ? Styles.TWO_HAND : Styles.ONE_HAND;
            // Each preset here only sets the category and a one- or two-hand style, unlike Epic
            // Fight, whose presets also set attack animations and skills.
            typeEntry.put(new ResourceLocation("epicfight", category.name().toLowerCase(Locale.ROOT)),
                    item -> WeaponCapability.builder().category(category).styleProvider(entitypatch -> style));
        }
        WeaponCapabilityPresetRegistryEvent event = new WeaponCapabilityPresetRegistryEvent(typeEntry);
        EpicFightMod.postOnModBus(event);
        PRESETS.putAll(event.getTypeEntry());
        try {
            applyMixins();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not apply the mixins on WeaponTypeReloadListener", e);
        }
    }

    public static Function<Item, CapabilityItem.Builder> getOrNull(ResourceLocation preset) {
        return PRESETS.get(preset);
    }

    /**
     * Stands in for Mixin on this class: every mixin listed in a mixin config that a mods.toml names, and that
     * targets this class, gets its {@code @Shadow} statics bound to ours, then its handlers injected at RETURN of
     * registerDefaultWeaponTypes run.
     */
    private static void applyMixins() throws IOException, ReflectiveOperationException {
        ClassLoader loader = WeaponTypeReloadListener.class.getClassLoader();
        for (URL toml : java.util.Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Matcher config = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"").matcher(read(toml.openStream()));
            while (config.find()) {
                InputStream json = loader.getResourceAsStream(config.group(1));
                if (json == null) continue;
                JsonObject mixins = JsonParser.parseString(read(json)).getAsJsonObject();
                // All three lists are applied whatever the running side, unlike Mixin, which
                // applies the client list only on a client and the server list only on a dedicated
                // server.
                for (String side : List.of("mixins", "client", "server")) {
                    if (!mixins.has(side)) continue;
                    for (JsonElement name : mixins.getAsJsonArray(side)) {
                        applyMixin(loader, mixins.get("package").getAsString() + "." + name.getAsString());
                    }
                }
            }
        }
    }

    private static void applyMixin(ClassLoader loader, String className) throws IOException, ReflectiveOperationException {
        ClassNode node = new ClassNode();
        new ClassReader(loader.getResourceAsStream(className.replace('.', '/') + ".class").readAllBytes()).accept(node, ClassReader.SKIP_CODE);
        if (!annotation(node.visibleAnnotations, node.invisibleAnnotations, "Mixin").contains(WeaponTypeReloadListener.class.getName().replace('.', '/'))) return;
        Class<?> mixin = Class.forName(className, true, loader);
        for (FieldNode field : node.fields) {
            if (annotation(field.visibleAnnotations, field.invisibleAnnotations, "Shadow").isEmpty()) continue;
            Field ours = WeaponTypeReloadListener.class.getDeclaredField(field.name);
            Field theirs = mixin.getDeclaredField(field.name);
            ours.setAccessible(true);
            theirs.setAccessible(true);
            // The value is copied once, so both fields hold the same object but a later
            // reassignment of either field is not seen by the other, unlike a Mixin shadow, which
            // is the target's own field.
            theirs.set(null, ours.get(null));
        }
        for (MethodNode method : node.methods) {
            String inject = annotation(method.visibleAnnotations, method.invisibleAnnotations, "injection/Inject");
            if (!inject.contains("registerDefaultWeaponTypes") || !inject.contains("RETURN")) continue;
            Method handler = mixin.getDeclaredMethod(method.name, CallbackInfo.class);
            handler.setAccessible(true);
            handler.invoke(null, new CallbackInfo("registerDefaultWeaponTypes", false));
        }
    }

    /** The attributes of the Mixin annotation at {@code path} (e.g. "injection/Inject") as text, or "" if absent. */
    private static String annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String path) {
        for (List<AnnotationNode> annotations : java.util.Arrays.asList(visible, invisible)) {
            for (AnnotationNode a : annotations == null ? List.<AnnotationNode>of() : annotations) {
                if (a.desc.equals("Lorg/spongepowered/asm/mixin/" + path + ";")) return text(a.values) + " ";
            }
        }
        return "";
    }

    private static String text(Object value) {
        if (value instanceof AnnotationNode nested) return text(nested.values);
        if (!(value instanceof List<?> list)) return String.valueOf(value);
        StringBuilder out = new StringBuilder();
        for (Object element : list) out.append(text(element)).append(' ');
        return out.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
