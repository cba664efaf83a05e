// Stand-in for Forge's net.minecraftforge.fml.ModList (the real one cannot be had here).
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Set;

/** The ids of the loaded mods, filled by {@link StandInLoader}. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private volatile Set<String> ids = Set.of();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modid) {
        return ids.contains(modid);
    }

    /** Stand-in only: the loader sets the loaded ids. */
    void setLoaded(Collection<String> modids) {
        ids = Set.copyOf(modids);
    }
}
