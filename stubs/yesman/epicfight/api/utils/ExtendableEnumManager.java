// Stand-in for Epic Fight's yesman.epicfight.api.utils.ExtendableEnumManager (the real one cannot be had here).
package yesman.epicfight.api.utils;

/** Numbers the values of one extendable enum (universal ordinals) as their constants are made. */
public class ExtendableEnumManager<T extends ExtendableEnum> {
    private final String enumName;
    private int next;

    public ExtendableEnumManager(String enumName) {
        this.enumName = enumName;
    }

    /** Called from an enum constant's constructor: its universal ordinal. */
    public synchronized int assign(T value) {
        return next++;
    }

    /** Loads a mod's enum class so that its constants take their ordinals. */
    public void registerEnumCls(String modid, Class<? extends T> cls) {
        if (cls.getEnumConstants() == null) throw new IllegalArgumentException(modid + ": " + cls + " is not a " + enumName + " enum");
    }
}
