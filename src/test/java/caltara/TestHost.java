package caltara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.StandInServer;
import org.tdddd.epca.impl.api.DamageAdaptationAPI;
import org.tdddd.epca.impl.api.DamageAdaptationAPI.State;

/** Loads the mod as the stand-in start does, then runs server ticks and hurts entities through the bus. */
class TestHost {
    static final MinecraftServer SERVER = new MinecraftServer();
    static final ServerLevel LEVEL = new ServerLevel();

    static void load() throws Exception {
        StandInServer.loadMods();
    }

    static void tick(int count) {
        for (int i = 0; i < count; i++) {
            SERVER.tick();
        }
    }

    static LivingEntity entity(Level level, State state) {
        LivingEntity entity = new LivingEntity(level, 0.6f, 1.8f, 10, 64, -5);
        DamageAdaptationAPI.getInstance().setState(entity, state);
        return entity;
    }

    /** The particles sent for hurting a new entity in that state on the server level. */
    static List<ServerLevel.Particle> hurt(State state, float amount) {
        int sent = LEVEL.particles.size();
        entity(LEVEL, state).hurt(amount);
        return new ArrayList<>(LEVEL.particles.subList(sent, LEVEL.particles.size()));
    }

    /** Every query is false and a hurt shows nothing, whatever the entity's state. */
    static void assertNothingAnswers() {
        assertFalse(EPCAWrapper.isLoaded());
        for (State state : State.values()) {
            LivingEntity entity = entity(LEVEL, state);
            assertFalse(EPCAWrapper.isEntityTracked(entity) || EPCAWrapper.isAdapting(entity)
                    || EPCAWrapper.isFullyAdapted(entity) || EPCAWrapper.isAdaptationBroken(entity), state.name());
            assertEquals(List.of(), hurt(state, 5), state.name());
        }
    }
}
