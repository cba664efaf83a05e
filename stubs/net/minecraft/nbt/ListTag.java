// Stand-in for Minecraft's net.minecraft.nbt.ListTag (the real one cannot be had here).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public ListTag() {
    }

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int i, Tag t) {
        return list.set(i, t);
    }

    @Override
    public void add(int i, Tag t) {
        list.add(i, t);
    }

    @Override
    public Tag remove(int i) {
        return list.remove(i);
    }

    /** getDouble: the i-th number, or 0 when absent or not a number. */
    public double m_128772_(int i) {
        return i < list.size() && list.get(i) instanceof NumericTag n ? n.value().doubleValue() : 0;
    }

    /** getString: the i-th text, or "" when absent or not text. */
    public String m_128778_(int i) {
        return i < list.size() && list.get(i) instanceof StringTag s ? s.m_7916_() : "";
    }

    /** Host-only: the type id of the elements (0 when empty). */
    public byte elementType() {
        return list.isEmpty() ? 0 : list.get(0).m_7060_();
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }
}
