// Stand-in for Minecraft's net.minecraft.util.RandomSource (the real one cannot be had here).
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers. */
public interface RandomSource {
    double m_188500_();

    float m_188501_();

    int m_188503_(int bound);

    /** Host-only (vanilla create(long)): a seeded source. */
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public double m_188500_() { return r.nextDouble(); }
            public float m_188501_() { return r.nextFloat(); }
            public int m_188503_(int bound) { return r.nextInt(bound); }
        };
    }
}
