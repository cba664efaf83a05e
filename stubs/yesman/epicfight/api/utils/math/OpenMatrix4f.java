// Stand-in for Epic Fight's yesman.epicfight.api.utils.math.OpenMatrix4f (the real one cannot be had here).
package yesman.epicfight.api.utils.math;

import net.minecraft.world.phys.Vec3;

/** A 4x4 float matrix acting on column vectors; the instance operations change this matrix and return it. */
public class OpenMatrix4f {
    private float[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public static OpenMatrix4f createTranslation(float x, float y, float z) {
        OpenMatrix4f t = new OpenMatrix4f();
        t.m[3] = x;
        t.m[7] = y;
        t.m[11] = z;
        return t;
    }

    /** Right-multiplies a rotation of {@code degrees} about the (unit) {@code axis}. */
    public OpenMatrix4f rotateDeg(float degrees, Vec3f axis) {
        double a = Math.toRadians(degrees);
        float c = (float) Math.cos(a), s = (float) Math.sin(a), t = 1 - c;
        float x = axis.x, y = axis.y, z = axis.z;
        OpenMatrix4f r = new OpenMatrix4f();
        r.m = new float[] {
                t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
                0, 0, 0, 1};
        return mulBack(r);
    }

    /** this = this * other */
    public OpenMatrix4f mulBack(OpenMatrix4f other) {
        m = product(m, other.m);
        return this;
    }

    /** this = other * this */
    public OpenMatrix4f mulFront(OpenMatrix4f other) {
        m = product(other.m, m);
        return this;
    }

    public static Vec3 transform(OpenMatrix4f matrix, Vec3 v) {
        float[] a = matrix.m;
        return new Vec3(
                a[0] * v.f_82479_ + a[1] * v.f_82480_ + a[2] * v.f_82481_ + a[3],
                a[4] * v.f_82479_ + a[5] * v.f_82480_ + a[6] * v.f_82481_ + a[7],
                a[8] * v.f_82479_ + a[9] * v.f_82480_ + a[10] * v.f_82481_ + a[11]);
    }

    private static float[] product(float[] a, float[] b) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                for (int k = 0; k < 4; k++) r[i * 4 + j] += a[i * 4 + k] * b[k * 4 + j];
            }
        }
        return r;
    }
}
