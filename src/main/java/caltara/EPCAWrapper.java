/*
 * Bridges to the epca mod's damage adaptation API by reflection, so this mod needs no compile-time
 * link to it. At the end of every server tick, it retries the lookup while the API is not loaded
 * and epca is present. A retry happens only when m_129921_ is a multiple of 20, for at most 100
 * attempts. The class, instance and methods it finds are cached in static fields. Once loaded, the
 * public queries invoke the cached methods on the instance and turn any failure into false, so
 * callers such as the hurt handler can call them unconditionally.
 */
package caltara;

import java.lang.reflect.Method;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = EpcaVisionFixMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EPCAWrapper {
    /**
     * Set once in the static block below; while it is false, no lookup is ever tried.
     */
    private static boolean modPresent = false;
    private static boolean apiLoaded = false;
    private static Object apiInstance = null;
    private static Method isAdaptingMethod = null;
    private static Method isFullyAdaptedMethod = null;
    private static Method isAdaptationBrokenMethod = null;

    private static Class<?> apiClass = null;
    /**
     * Counts calls to tryInitialize, successful or not; with MAX_ATTEMPTS 100 and RETRY_INTERVAL
     * 20, retries stop after the 100th attempt.
     */
    private static int initializationAttempts = 0;
    private static final int MAX_ATTEMPTS = 100;
    private static final int RETRY_INTERVAL = 20;

    static {
        modPresent = ModList.get().isLoaded("epca");
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            if (!apiLoaded && modPresent && initializationAttempts < MAX_ATTEMPTS) {
                if (event.getServer().m_129921_() % RETRY_INTERVAL == 0) {
                    tryInitialize();
                }
            }
        }
    }

    /**
     * Each piece found is kept in its field, so a later retry skips what an earlier one already
     * found; apiLoaded becomes true only when no step threw and the instance was non-null.
     */
    private static synchronized void tryInitialize() {
        initializationAttempts++;

        try {
            if (apiClass == null) {
                apiClass = Class.forName("org.tdddd.epca.impl.api.DamageAdaptationAPI");
            }

            if (apiInstance == null) {
                apiInstance = apiClass.getMethod("getInstance").invoke(null);

                if (apiInstance == null) {
                    return; // 下次重试
                }

            }

            // Only isAdaptingMethod is checked, so the three lookups are treated as a single step.
            if (isAdaptingMethod == null) {
                isAdaptingMethod = apiClass.getMethod("isAdapting", LivingEntity.class);
                isFullyAdaptedMethod = apiClass.getMethod("isFullyAdapted", LivingEntity.class);
                isAdaptationBrokenMethod = apiClass.getMethod("isAdaptationBroken", LivingEntity.class);

            }

            apiLoaded = true;

        } catch (ClassNotFoundException e) {
            // A missing class or method leaves the wrapper unloaded without logging; the tick
            // handler keeps retrying until the attempt limit.
            apiLoaded = false;
        } catch (NoSuchMethodException e) {
            apiLoaded = false;
        } catch (Exception e) {
            // Other failures, such as an exception thrown from getInstance, are logged only on the
            // last allowed attempt, so at most one error is written.
            if (initializationAttempts >= MAX_ATTEMPTS) {
                EpcaVisionFixMod.LOGGER.error("DamageAdaptationAPI lookup failed; epca integration disabled", e);
            }
        }
    }

    public static boolean isLoaded() {
        // Requires the instance as well as the flag, since every query invokes its method on it.
        return apiLoaded && apiInstance != null;
    }

    /**
     * True when any one of the three states holds; all three methods are invoked even when the
     * first already returns true.
     */
    public static boolean isEntityTracked(LivingEntity entity) {
        if (!isLoaded()) {
            return false;
        }

        try {
            // A null return fails to unbox and throws, which the catch below turns into false,
            // like any reflective failure.
            boolean adapting = (Boolean) isAdaptingMethod.invoke(apiInstance, entity);
            boolean fullyAdapted = (Boolean) isFullyAdaptedMethod.invoke(apiInstance, entity);
            boolean adaptationBroken = (Boolean) isAdaptationBrokenMethod.invoke(apiInstance, entity);

            return adapting || fullyAdapted || adaptationBroken;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAdaptationBroken(LivingEntity entity) {
        if (!isLoaded()) {
            return false;
        }

        try {
            return (Boolean) isAdaptationBrokenMethod.invoke(apiInstance, entity);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAdapting(LivingEntity entity) {
        if (!isLoaded()) {
            return false;
        }

        try {
            return (Boolean) isAdaptingMethod.invoke(apiInstance, entity);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isFullyAdapted(LivingEntity entity) {
        if (!isLoaded()) {
            return false;
        }

        try {
            return (Boolean) isFullyAdaptedMethod.invoke(apiInstance, entity);
        } catch (Exception e) {
            return false;
        }
    }
}
