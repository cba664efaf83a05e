// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect (the real one cannot be had here).
package net.minecraft.world.effect;

/** A status effect kind, named by its id. */
public class MobEffect {
    private final String id;

    protected MobEffect(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
