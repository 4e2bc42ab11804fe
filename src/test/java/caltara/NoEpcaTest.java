/*
 * Drops epca from ModList after load() has filled it, so 40 ticks, which pass two lookups, find no
 * API.
 */
package caltara;

import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;

class NoEpcaTest {
    @Test
    void withoutEpcaNothingIsLookedUp() throws Exception {
        TestHost.load();
        ModList.get().modIds.remove("epca");
        TestHost.tick(40);
        TestHost.assertNothingAnswers();
    }
}
