// Stand-in for Minecraft's net.minecraft.nbt.NumericTag (one class here for ByteTag, IntTag, LongTag, FloatTag, DoubleTag).
package net.minecraft.nbt;

/** A number tag; its type id says which kind of number. Immutable. */
public class NumericTag implements Tag {
    private final byte type;
    private final Number value;

    /** Host-only: a number tag of the given type id. */
    public NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    /** Host-only: the number. */
    public Number value() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return type;
    }

    @Override
    public NumericTag m_6426_() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.type == type && n.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + type;
    }

    @Override
    public String toString() {
        // This gives the bare number, while vanilla's SNBT adds suffixes such as 1b.
        return value.toString();
    }
}
