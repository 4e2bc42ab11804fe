package caltara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;
import org.tdddd.epca.impl.api.DamageAdaptationAPI.State;

class ApiLookupTest {
    @Test
    void apiIsFoundAtTheEndOfTheTwentiethTick() throws Exception {
        TestHost.load();
        // A START phase never looks the API up, even at a count that is a multiple of 20.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, new MinecraftServer()));
        TestHost.tick(19);
        TestHost.assertNothingAnswers();
        TestHost.tick(1);
        assertTrue(EPCAWrapper.isLoaded());
        assertEquals(75, TestHost.hurt(State.FULLY, 5).size());
    }
}
