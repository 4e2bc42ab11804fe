// Stand-in for the epca mod's API: answers from the adaptation state that each entity is given.
package org.tdddd.epca.impl.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public class DamageAdaptationAPI {
    public enum State { NONE, ADAPTING, FULLY, BROKEN }

    private static final DamageAdaptationAPI INSTANCE = new DamageAdaptationAPI();

    private final Map<LivingEntity, State> states = new WeakHashMap<>();

    public static DamageAdaptationAPI getInstance() {
        return INSTANCE;
    }

    public void setState(LivingEntity entity, State state) {
        states.put(entity, state);
    }

    public boolean isAdapting(LivingEntity entity) {
        return states.get(entity) == State.ADAPTING;
    }

    public boolean isFullyAdapted(LivingEntity entity) {
        return states.get(entity) == State.FULLY;
    }

    public boolean isAdaptationBroken(LivingEntity entity) {
        return states.get(entity) == State.BROKEN;
    }
}
