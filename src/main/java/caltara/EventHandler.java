/*
 * Shows particle effects around a living entity when it takes positive damage and the epca API
 * reports it as fully adapted or adapting, but not broken. The hurt handler queries EPCAWrapper,
 * then picks a colour and a count. It calls spawnAdaptationParticles, which sends a burst outward
 * from the entity's middle. That method then calls spawnOrbitalParticles with half the count, for
 * a ring circling the entity. All randomness comes from the level's f_46441_ field.
 */
package caltara;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = EpcaVisionFixMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EventHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Cancelled events and zero or negative damage show nothing.
        if (event.isCanceled() || event.getAmount() <= 0.0f) {
            return;
        }

        LivingEntity entity = event.getEntity();
        Level level = entity.m_9236_();

        // Returns when m_5776_ is true; the casts to ServerLevel below are reached only past this
        // check.
        if (level.m_5776_()) {
            return;
        }

        if (!EPCAWrapper.isEntityTracked(entity)) {
            return;
        }

        boolean isFullyAdapted = EPCAWrapper.isFullyAdapted(entity);
        boolean isBroken = EPCAWrapper.isAdaptationBroken(entity);
        boolean isAdapting = EPCAWrapper.isAdapting(entity);

        // Full adaptation takes priority: an entity that is both adapting and fully adapted gets
        // the 0xFF00FF burst (r 1, g 0, b 1) of 50 particles, and broken adaptation suppresses
        // both effects.
        if (isFullyAdapted && !isBroken) {
            spawnAdaptationParticles(entity, (ServerLevel) level, 0xFF00FF, 50);
        } else if (isAdapting && !isBroken) {
            // Green burst of 40 particles, which also yields 20 orbital ones.
            spawnAdaptationParticles(entity, (ServerLevel) level, 0x00FF00, 40);
        }
    }

    private static void spawnAdaptationParticles(LivingEntity entity, ServerLevel serverLevel, int color, int count) {
        // Splits the 0xRRGGBB colour into channels from 0 to 1; 0x00FF00 gives r 0, g 1, b 0.
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;

        DustParticleOptions particleOptions = new DustParticleOptions(new Vector3f(r, g, b), 1.0f);

        float width = entity.m_20205_();
        float height = entity.m_20206_();

        // The spawn box is wider than the entity and taller still: width 0.6 and height 1.8 give
        // expandedWidth 0.9 and expandedHeight 1.8 × 1.5 × 1.2 = 3.24.
        float expandFactor = 1.5f;
        float expandedWidth = width * expandFactor;
        float expandedHeight = height * expandFactor * 1.2f;

        for (int i = 0; i < count; i++) {

            double offsetX = (serverLevel.f_46441_.m_188583_() * 0.5) * expandedWidth;
            // Math.abs keeps the vertical offset non-negative, so particles start at or above
            // m_20186_, and the clamp below caps them at expandedHeight.
            double offsetY = Math.abs(serverLevel.f_46441_.m_188583_() * 0.4) * expandedHeight;
            double offsetZ = (serverLevel.f_46441_.m_188583_() * 0.5) * expandedWidth;

            // Clamping bounds each offset to the expanded box, whatever magnitude the random
            // values reach.
            offsetX = clamp(offsetX, -expandedWidth, expandedWidth);
            offsetY = clamp(offsetY, 0, expandedHeight);
            offsetZ = clamp(offsetZ, -expandedWidth, expandedWidth);

            double centerX = entity.m_20185_();
            double centerY = entity.m_20186_() + height / 2.0f;
            double centerZ = entity.m_20189_();

            double particleX = entity.m_20185_() + offsetX;
            double particleY = entity.m_20186_() + offsetY;
            double particleZ = entity.m_20189_() + offsetZ;

            // The direction points from the entity's middle, half the height above m_20186_, to
            // the particle, so particles below the middle move down and those above move up.
            double dirX = particleX - centerX;
            double dirY = particleY - centerY;
            double dirZ = particleZ - centerZ;

            double length = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
            // A particle exactly at the middle has length 0 and keeps the zero vector instead of
            // dividing by zero.
            if (length > 0) {
                dirX /= length;
                dirY /= length;
                dirZ /= length;
            }

            double speedMultiplier = 0.15 + serverLevel.f_46441_.m_188500_() * 0.1;
            double speedX = dirX * speedMultiplier;
            double speedY = dirY * speedMultiplier;
            double speedZ = dirZ * speedMultiplier;

            // Adds (m_188500_ - 0.5) × 0.05 on each axis, so the outward paths are not perfectly
            // radial.
            speedX += (serverLevel.f_46441_.m_188500_() - 0.5) * 0.05;
            speedY += (serverLevel.f_46441_.m_188500_() - 0.5) * 0.05;
            speedZ += (serverLevel.f_46441_.m_188500_() - 0.5) * 0.05;

            serverLevel.m_8767_(
                particleOptions,
                particleX,
                particleY,
                particleZ,
                0,
                speedX,
                speedY,
                speedZ,
                0.1
            );
        }

        // Integer division halves the count: 50 gives 25 orbital particles, and 40 gives 20.
        spawnOrbitalParticles(entity, serverLevel, color, count / 2);
    }

    private static void spawnOrbitalParticles(LivingEntity entity, ServerLevel serverLevel, int color, int count) {
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;

        DustParticleOptions particleOptions = new DustParticleOptions(new Vector3f(r, g, b), 1.0f);

        float width = entity.m_20205_();
        float height = entity.m_20206_();

        // The radius comes from the larger of width and height: 0.6 by 1.8 gives 1.8 × 1.8 = 3.24.
        float orbitRadius = Math.max(width, height) * 1.8f;

        for (int i = 0; i < count; i++) {

            // Angles are evenly spaced around the vertical axis, so 25 particles sit 2π/25 apart;
            // a count of 0 skips the loop, so the division never runs.
            double angle = 2 * Math.PI * i / count;
            // The random polar angle places each point on a sphere of radius orbitRadius, centred
            // half the height above m_20186_.
            double verticalAngle = Math.PI * serverLevel.f_46441_.m_188500_();

            double x = orbitRadius * Math.sin(verticalAngle) * Math.cos(angle);
            double y = height * 0.5 + orbitRadius * Math.cos(verticalAngle);
            double z = orbitRadius * Math.sin(verticalAngle) * Math.sin(angle);

            double orbitSpeed = 0.1;
            // The velocity (-sin, cos) is perpendicular to the horizontal radius (cos, sin), so
            // particles move around the entity with a slight upward drift of 0.02.
            double speedX = -Math.sin(angle) * orbitSpeed;
            double speedY = 0.02;
            double speedZ = Math.cos(angle) * orbitSpeed;

            // Position jitter is scaled by 20 percent of the radius horizontally and 20 percent of
            // the height vertically.
            x += (serverLevel.f_46441_.m_188500_() - 0.5) * orbitRadius * 0.2;
            y += (serverLevel.f_46441_.m_188500_() - 0.5) * height * 0.2;
            z += (serverLevel.f_46441_.m_188500_() - 0.5) * orbitRadius * 0.2;

            serverLevel.m_8767_(
                particleOptions,
                entity.m_20185_() + x,
                entity.m_20186_() + y,
                entity.m_20189_() + z,
                0,
                speedX, speedY, speedZ,
                0.05
            );
        }
    }

    private static double clamp(double value, double min, double max) {
        // Returns min when value is below it and max when value is above it.
        return Math.max(min, Math.min(max, value));
    }
}
