// Stand-in for Minecraft's Level: a world on the client or the server side.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public class Level {
    public final RandomSource f_46441_ = new RandomSource();
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** Whether this is the client side. */
    public boolean m_5776_() {
        return clientSide;
    }
}
