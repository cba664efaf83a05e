// Stand-in for Epic Fight's yesman.epicfight.api.collider.Collider (the real one cannot be had here).
package yesman.epicfight.api.collider;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.Joint;

/**
 * A hit volume: a box of half-extents (x, y, z) centred at an offset from a joint, in the joint's model space
 * (the blade points along -z, so a negative centre z lies ahead of the joint).
 */
public abstract class Collider {
    protected final double halfX;
    protected final double halfY;
    protected final double halfZ;
    protected final double centerX;
    protected final double centerY;
    protected final double centerZ;

    protected Collider(double halfX, double halfY, double halfZ, double centerX, double centerY, double centerZ) {
        this.halfX = halfX;
        this.halfY = halfY;
        this.halfZ = halfZ;
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
    }

    /** The world box this collider covers on {@code joint} of an entity facing {@code yaw} (degrees) at rest pose. */
    public AABB worldBox(LivingEntity entity, Joint joint, float yaw) {
        double rad = Math.toRadians(yaw);
        double sin = Math.sin(rad), cos = Math.cos(rad);
        double left = joint.x + centerX, up = joint.y + centerY, ahead = joint.z - centerZ;
        Vec3 center = entity.m_20182_().m_82520_(left * cos - ahead * sin, up, left * sin + ahead * cos);
        double ex = Math.abs(cos) * halfX + Math.abs(sin) * halfZ;
        double ez = Math.abs(sin) * halfX + Math.abs(cos) * halfZ;
        return new AABB(center.f_82479_ - ex, center.f_82480_ - halfY, center.f_82481_ - ez,
                center.f_82479_ + ex, center.f_82480_ + halfY, center.f_82481_ + ez);
    }
}
