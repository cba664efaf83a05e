// Stand-in for Minecraft's net.minecraft.nbt.Tag (the real one cannot be had here).
package net.minecraft.nbt;

/** An NBT value. Type ids as vanilla: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound. */
public interface Tag {
    byte m_7060_();

    /** A deep copy. */
    Tag m_6426_();
}
