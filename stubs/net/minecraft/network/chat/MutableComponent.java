// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (the real one cannot be had here).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;

import net.minecraft.ChatFormatting;

/** A literal text or a translation key, with its formatting. */
public class MutableComponent implements Component {
    final String text;
    final String key;
    final EnumSet<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    /** withStyle: adds a colour (replacing any earlier one) or a format flag */
    public MutableComponent m_130940_(ChatFormatting format) {
        if (format.ordinal() < 16) styles.removeIf(f -> f.ordinal() < 16);
        styles.add(format);
        return this;
    }

    @Override
    public String getString() {
        // This gives the bare key, while vanilla resolves it through the loaded language.
        return key != null ? key : text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && styles.equals(c.styles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, styles);
    }

    @Override
    public String toString() {
        return Component.Serializer.m_130703_(this);
    }
}
