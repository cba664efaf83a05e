// Stand-in for Epic Fight's yesman.epicfight.api.client.animation.Layer (the real one cannot be had here).
package yesman.epicfight.api.client.animation;

/** Where a client clip plays: the base layer, or a composite layer over it (kinds only; the stand-in animates one layer). */
public final class Layer {
    private Layer() {}

    public enum LayerType {
        BASE_LAYER, COMPOSITE_LAYER
    }

    public enum Priority {
        LOWEST, LOW, MIDDLE, HIGH, HIGHEST
    }
}
