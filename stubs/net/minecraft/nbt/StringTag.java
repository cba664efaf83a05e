// Stand-in for Minecraft's net.minecraft.nbt.StringTag (the real one cannot be had here).
package net.minecraft.nbt;

/** A text tag. Immutable. */
public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte m_7060_() {
        return 8;
    }

    @Override
    public StringTag m_6426_() {
        return this;
    }

    /** getAsString */
    public String m_7916_() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Quotes the text without escaping, unlike Minecraft's StringTag, which escapes inner
        // quotes and backslashes.
        return '"' + value + '"';
    }
}
