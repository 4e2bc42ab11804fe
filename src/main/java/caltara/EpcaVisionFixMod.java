/*
 * Declares the mod entry point and its id, which the event subscribers use, plus a shared logger
 * that the wrapper uses for its final lookup failure.
 */
package caltara;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(EpcaVisionFixMod.MODID)
public class EpcaVisionFixMod {
    public static final String MODID = "caltara";
    public static final Logger LOGGER = LogManager.getLogger();
    
    public EpcaVisionFixMod() {
        MinecraftForge.EVENT_BUS.register(this);
    }

}
