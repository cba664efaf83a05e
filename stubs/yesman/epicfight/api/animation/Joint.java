// Stand-in for Epic Fight's yesman.epicfight.api.animation.Joint (the real one cannot be had here).
package yesman.epicfight.api.animation;

/** A named joint of an armature, with its rest position in model space (blocks; +y up, +z forward). */
public class Joint {
    public static final Joint EMPTY = new Joint("empty", 0.0F, 0.0F, 0.0F);

    private final String name;
    public final float x;
    public final float y;
    public final float z;

    public Joint(String name, float x, float y, float z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
