// Stand-in for Minecraft's net.minecraft.world.phys.Vec3 (the real one cannot be had here).
package net.minecraft.world.phys;

/** Immutable 3D vector; every operation returns a new one. */
public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** Facing for a pitch and yaw in degrees: (-sin y·cos p, -sin p, cos y·cos p). */
    public static Vec3 m_82498_(float xRot, float yRot) {
        // The stub works in doubles with exact sine and cosine, unlike Minecraft, which uses float
        // lookup-table trigonometry, so results can differ in the last digits.
        double p = Math.toRadians(xRot), y = Math.toRadians(yRot);
        return new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public Vec3 m_82490_(double k) {
        return new Vec3(f_82479_ * k, f_82480_ * k, f_82481_ * k);
    }

    public Vec3 m_82520_(double x, double y, double z) {
        return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
    }

    public Vec3 m_82549_(Vec3 o) {
        return m_82520_(o.f_82479_, o.f_82480_, o.f_82481_);
    }

    public Vec3 m_82546_(Vec3 o) {
        return m_82520_(-o.f_82479_, -o.f_82480_, -o.f_82481_);
    }

    public double m_82526_(Vec3 o) {
        return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_;
    }

    public Vec3 m_82537_(Vec3 o) {
        return new Vec3(f_82480_ * o.f_82481_ - f_82481_ * o.f_82480_,
                f_82481_ * o.f_82479_ - f_82479_ * o.f_82481_,
                f_82479_ * o.f_82480_ - f_82480_ * o.f_82479_);
    }

    /** Unit vector, or ZERO when shorter than 1e-4. */
    public Vec3 m_82541_() {
        double len = m_82553_();
        return len < 1.0E-4 ? f_82478_ : m_82490_(1.0 / len);
    }

    public double m_82556_() {
        return m_82526_(this);
    }

    public double m_82553_() {
        return Math.sqrt(m_82556_());
    }

    public double m_82557_(Vec3 o) {
        return m_82546_(o).m_82556_();
    }

    public double m_82554_(Vec3 o) {
        return Math.sqrt(m_82557_(o));
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0.0 equals -0.0 and NaN never equals itself, unlike Minecraft,
        // whose Vec3.equals compares each component with Double.compare.
        return o instanceof Vec3 v && v.f_82479_ == f_82479_ && v.f_82480_ == f_82480_ && v.f_82481_ == f_82481_;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(f_82479_) * 961 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_);
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
