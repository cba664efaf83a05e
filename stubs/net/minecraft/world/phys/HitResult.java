// Stand-in for Minecraft's net.minecraft.world.phys.HitResult (the real one cannot be had here).
package net.minecraft.world.phys;

/** Result of a ray cast: where it stopped, and what it hit. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public abstract Type m_6662_();

    public Vec3 m_82450_() {
        return location;
    }

    public enum Type { MISS, BLOCK }
}
