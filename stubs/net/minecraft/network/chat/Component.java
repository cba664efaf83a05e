// Stand-in for Minecraft's net.minecraft.network.chat.Component (the real one cannot be had here).
package net.minecraft.network.chat;

import java.util.Locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public interface Component {
    /** The plain text: literal text, or a translatable's key (no language is loaded here). */
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    /** The JSON text codec: {@code {"text"|"translate": ..., "color": ..., "bold": true, ...}}. */
    final class Serializer {
        private Serializer() {}

        /** toJson */
        public static String m_130703_(Component component) {
            MutableComponent c = (MutableComponent) component;
            JsonObject json = new JsonObject();
            if (c.key != null) json.addProperty("translate", c.key);
            else json.addProperty("text", c.text);
            for (ChatFormatting f : c.styles) {
                if (f.ordinal() < 16) json.addProperty("color", f.name().toLowerCase(Locale.ROOT));
                else if (f != ChatFormatting.RESET) json.addProperty(f.name().toLowerCase(Locale.ROOT), true);
            }
            return json.toString();
        }

        /** fromJson: reads what {@link #m_130703_} writes; a bare JSON string is literal text */
        public static MutableComponent m_130701_(String json) {
            JsonElement e = JsonParser.parseString(json);
            if (!e.isJsonObject()) return m_237113_(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            MutableComponent c = o.has("translate") ? m_237115_(o.get("translate").getAsString())
                    : m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            for (ChatFormatting f : ChatFormatting.values()) {
                String name = f.name().toLowerCase(Locale.ROOT);
                if (f.ordinal() < 16 ? o.has("color") && name.equals(o.get("color").getAsString())
                        : o.has(name) && o.get(name).getAsBoolean()) c.m_130940_(f);
            }
            return c;
        }
    }
}
