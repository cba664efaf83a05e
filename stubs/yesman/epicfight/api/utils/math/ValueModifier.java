// Stand-in for Epic Fight's yesman.epicfight.api.utils.math.ValueModifier (the real one cannot be had here).
package yesman.epicfight.api.utils.math;

/** Changes a base value, e.g. an attack's damage. */
@FunctionalInterface
public interface ValueModifier {
    float getTotalValue(float base);

    static ValueModifier multiplier(float multiplier) {
        return base -> base * multiplier;
    }
}
