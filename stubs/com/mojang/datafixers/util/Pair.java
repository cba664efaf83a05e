// Stand-in for Mojang DataFixerUpper's com.mojang.datafixers.util.Pair (the real one cannot be had here).
package com.mojang.datafixers.util;

/** An immutable pair of two values. */
public class Pair<F, S> {
    /**
     * There is no toString override here, unlike DataFixerUpper's Pair.
     */
    private final F first;
    private final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair<?, ?> p && java.util.Objects.equals(first, p.first) && java.util.Objects.equals(second, p.second);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second);
    }
}
