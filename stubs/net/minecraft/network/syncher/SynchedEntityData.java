// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (the real one cannot be had here).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;

/** The values of an entity that the server keeps in step with clients. */
public class SynchedEntityData {
    /** Highest id handed out per entity class; subclasses continue after their nearest ancestor. */
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next free id for {@code owner}, counting those of its superclasses */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer last = LAST_ID.get(c);
            if (last != null) {
                id = last + 1;
                break;
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big: " + id);
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** define: the initial value; each id once */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_());
        values.put(key, value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown data id " + key.m_135015_());
        return (T) values.get(key);
    }

    /** set: on a change, stores the value (the boxed values used here are immutable) and tells the entity */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(m_135370_(key), value)) {
            values.put(key, value);
            entity.m_7350_(key);
        }
    }

    /**
     * Host-only (the tracker's data update): sends each value through its serializer and sets what is read
     * back on {@code copy}, whose entity hears of each change.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyTo(SynchedEntityData copy) {
        values.forEach((key, value) -> {
            EntityDataSerializer serializer = key.m_135016_();
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            serializer.m_6856_(buf, value);
            copy.m_135381_((EntityDataAccessor) key, serializer.m_6709_(buf));
        });
    }
}
