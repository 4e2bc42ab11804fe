// Stand-in for Minecraft's ServerLevel: keeps every particle it is asked to send.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public record Particle(DustParticleOptions options, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
    }

    public final List<Particle> particles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    /**
     * Sends particles to the players nearby: count 0 sends one moving at speed * (dx, dy, dz), and
     * more send that many, spread by (dx, dy, dz).
     */
    public int m_8767_(DustParticleOptions options, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particles.add(new Particle(options, x, y, z, count, dx, dy, dz, speed));
        return count;
    }
}
