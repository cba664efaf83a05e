// Stand-in for Minecraft's net.minecraft.world.level.ClipContext (the real one cannot be had here).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray cast request: from, to, which block shapes stop it (collision ones), which fluids do (none here). */
public class ClipContext {
    private final Vec3 from, to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    /** Host-only: the ray's start. */
    public Vec3 getFrom() {
        return from;
    }

    /** Host-only: the ray's end. */
    public Vec3 getTo() {
        return to;
    }

    public enum Block { COLLIDER }

    public enum Fluid { NONE }
}
