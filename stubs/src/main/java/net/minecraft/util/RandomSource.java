// Stand-in for Minecraft's RandomSource, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    /** The next Gaussian. */
    public double m_188583_() {
        return random.nextGaussian();
    }

    /** The next double in [0, 1). */
    public double m_188500_() {
        return random.nextDouble();
    }
}
