// Stand-in for Epic Fight's yesman.epicfight.api.collider.MultiOBBCollider (the real one cannot be had here).
package yesman.epicfight.api.collider;

/**
 * {@code count} oriented boxes spread along a swing. Clips carry no swing path here, so the one box at the
 * rest pose stands for all of them.
 */
public class MultiOBBCollider extends Collider {
    public MultiOBBCollider(int count, double vertexX, double vertexY, double vertexZ, double centerX, double centerY, double centerZ) {
        super(vertexX, vertexY, vertexZ, centerX, centerY, centerZ);
    }
}
