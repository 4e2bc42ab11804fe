/*
 * Checks the particles the mod sends when a living entity is hurt, and the answers of the
 * EPCAWrapper queries, for every adaptation state. TestHost's one ServerLevel gathers every
 * particle sent during the run, so each hurt is judged only by the slice it added. The setup runs
 * once for the whole class, so every test relies on the API lookup that the twentieth tick makes.
 */
package caltara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.tdddd.epca.impl.api.DamageAdaptationAPI.State;

class ModLoadTest {
    @BeforeAll
    static void start() throws Exception {
        TestHost.load();
        // Twenty ticks reach the end-of-tick point where the API is looked up; fewer would leave
        // every query false and every hurt silent.
        TestHost.tick(20);
    }

    @Test
    void fullyAdaptedEntityGetsMagentaParticles() {
        // A fully adapted entity hurt for 5 expects 50 outward and 25 orbital particles, 75 in
        // all.
        assertParticles(TestHost.hurt(State.FULLY, 5), new Vector3f(1, 0, 1), 50);
    }

    @Test
    void adaptingEntityGetsGreenParticles() {
        // An adapting entity hurt for 3 expects 40 outward and 20 orbital particles, 60 in all.
        assertParticles(TestHost.hurt(State.ADAPTING, 3), new Vector3f(0, 1, 0), 40);
    }

    @Test
    void brokenUntrackedCanceledNonPositiveAndClientSideHurtsSendNothing() {
        // BROKEN and NONE entities send nothing, and neither does a zero or negative amount on a
        // fully adapted one.
        assertEquals(List.of(), TestHost.hurt(State.BROKEN, 4));
        assertEquals(List.of(), TestHost.hurt(State.NONE, 5));
        assertEquals(List.of(), TestHost.hurt(State.FULLY, 0));
        assertEquals(List.of(), TestHost.hurt(State.FULLY, -1));
        // The count is taken by hand because hurt() always posts a fresh event that is not
        // canceled.
        int sent = TestHost.LEVEL.particles.size();
        LivingHurtEvent canceled = new LivingHurtEvent(TestHost.entity(TestHost.LEVEL, State.FULLY), 5);
        canceled.setCanceled(true);
        MinecraftForge.EVENT_BUS.post(canceled);
        assertEquals(sent, TestHost.LEVEL.particles.size());
        // A client-side level is no ServerLevel: reaching the particles would fail the cast.
        TestHost.entity(new Level(true), State.FULLY).hurt(5);
    }

    @Test
    void queriesAnswerEachStateAsEpcaHoldsIt() {
        assertTrue(EPCAWrapper.isLoaded());
        for (State state : State.values()) {
            LivingEntity entity = TestHost.entity(TestHost.LEVEL, state);
            // NONE is the only state that counts as untracked; each other state must answer
            // exactly one of the three state queries.
            assertEquals(state != State.NONE, EPCAWrapper.isEntityTracked(entity), state.name());
            assertEquals(state == State.ADAPTING, EPCAWrapper.isAdapting(entity), state.name());
            assertEquals(state == State.FULLY, EPCAWrapper.isFullyAdapted(entity), state.name());
            assertEquals(state == State.BROKEN, EPCAWrapper.isAdaptationBroken(entity), state.name());
        }
    }

    /** outward moving particles in the expanded box, then half as many orbital ones, of that colour. */
    private static void assertParticles(List<ServerLevel.Particle> sent, Vector3f colour, int outward) {
        // Integer division rounds down, so an outward count of 50 expects 75 particles and one of
        // 40 expects 60.
        assertEquals(outward * 3 / 2, sent.size());
        for (int i = 0; i < sent.size(); i++) {
            ServerLevel.Particle particle = sent.get(i);
            assertEquals(new DustParticleOptions(colour, 1.0f), particle.options());
            // These are offsets from the entity's feet, since TestHost places every entity at (10,
            // 64, -5).
            double dx = particle.x() - 10;
            double dy = particle.y() - 64;
            double dz = particle.z() + 5;
            // The bounds are 0.9 across and 3.24 up, for an entity 0.6 wide and 1.8 tall, with
            // 0.0001 of slack for rounding.
            boolean inBox = Math.max(Math.abs(dx), Math.abs(dz)) <= 0.9001 && dy >= 0 && dy <= 3.2401;
            // The orbit's radius is max(width, height) * 1.8 = 3.24 from mid-height, give or take the jitter.
            double fromOrbit = Math.abs(Math.sqrt(dx * dx + (dy - 0.9) * (dy - 0.9) + dz * dz) - 3.24);
            // A count of 0 makes (dx, dy, dz) the velocity: outward from mid-height, or rising around the entity.
            double outwardSpeed = particle.dx() * dx + particle.dy() * (dy - 0.9) + particle.dz() * dz;
            // The first outward particles must have speed 0.1 and move away from mid-height; the
            // rest must have speed 0.05, rise at dy 0.02 and lie within 0.65 of the orbit.
            assertTrue(particle.count() == 0 && (i < outward ? particle.speed() == 0.1 && inBox && outwardSpeed > 0
                    : particle.speed() == 0.05 && fromOrbit < 0.65 && particle.dy() == 0.02), particle.toString());
        }
    }
}
