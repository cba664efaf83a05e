// Stand-in for Minecraft's net.minecraft.world.InteractionResultHolder (the real one cannot be had here).
package net.minecraft.world;

/** The result of using an item: the resulting object and whether the use was taken. */
public class InteractionResultHolder<T> {
    private final T object;
    private final boolean accepted;

    private InteractionResultHolder(T object, boolean accepted) {
        this.object = object;
        this.accepted = accepted;
    }

    /** Success (client) or consume (server): accepted on both sides. */
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(object, true);
    }

    /** Pass: the use was not taken. */
    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(object, false);
    }

    /** Host-only: the resulting object. */
    public T getObject() {
        return object;
    }

    /** Host-only: whether the use was taken (success or consume, not pass or fail). */
    public boolean accepted() {
        return accepted;
    }
}
