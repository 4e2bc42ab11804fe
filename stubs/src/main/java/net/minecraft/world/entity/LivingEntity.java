// Stand-in for Minecraft's LivingEntity: a box in a level that can be hurt.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity {
    private final Level level;
    private final float width;
    private final float height;
    private final double x;
    private final double y;
    private final double z;

    public LivingEntity(Level level, float width, float height, double x, double y, double z) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Posts a LivingHurtEvent, as the game does before it applies the damage. */
    public void hurt(float amount) {
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, amount));
    }

    public Level m_9236_() {
        return level;
    }

    public float m_20205_() {
        return width;
    }

    public float m_20206_() {
        return height;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }
}
