package com.bk.arts.vfx.effect;

import com.bk.arts.vfx.VfxDensity;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The parameters of a {@link TravellingWave}: its look ({@link Trail},
 * {@link SoundStyle}), its march (rows, width, pace) and its spikes and
 * vents. Built by id through {@link #of}.
 */
public record WaveVariant(Trail trail, SoundStyle soundStyle, double standoff, int length, double width,
        double rowsPerTick, double rowStep, int spikeDelay, int travelEvery, int smokeTicks, int openingPuffs,
        int puffsPerTick, double spawnHeight, double riseSpeed, boolean surges, int nearRise, int farRise,
        int spikeHold, int spikeSink, double[] rankOffsets, float[] rankLeans, float sizeBase, float sizeSpread,
        float skewRange, int stoneChips, float surgeScale) {

    /** The spike block, vent smoke and vent accent of a wave. */
    public enum Trail {
        STONE("deepslate", ParticleTypes.f_123796_, ParticleTypes.f_123790_),
        CINDER("magma_block", ParticleTypes.f_123755_, ParticleTypes.f_123744_),
        FROST("packed_ice", ParticleTypes.f_175821_, ParticleTypes.f_123790_),
        ENDER("obsidian", ParticleTypes.f_123760_, ParticleTypes.f_123789_),
        WIND("calcite", ParticleTypes.f_123796_, ParticleTypes.f_123766_),
        SCULK("sculk", ParticleTypes.f_235898_, ParticleTypes.f_123765_),
        CRYSTAL("amethyst_block", ParticleTypes.f_123810_, ParticleTypes.f_175830_);

        private final String block;
        private final ParticleOptions smoke;
        private final ParticleOptions accent;

        Trail(String block, ParticleOptions smoke, ParticleOptions accent) {
            this.block = block;
            this.smoke = smoke;
            this.accent = accent;
        }

        /** The spike block id handed to {@code SpikeEntity}. */
        public String spikeId() {
            return "minecraft:" + block;
        }

        /** The spike block, for debris; deepslate when the block is not registered. */
        public BlockState block() {
            ResourceLocation id = new ResourceLocation("minecraft", block);
            return ForgeRegistries.BLOCKS.containsKey(id)
                    ? ForgeRegistries.BLOCKS.getValue(id).m_49966_() : TravellingWave.deepslate();
        }

        /** The vents' smoke. */
        public ParticleOptions particle() {
            return smoke;
        }

        /** One tick of the vent's accent above its smoke. */
        public void dress(ServerLevel level, Vec3 at) {
            VfxDensity.send(level, accent, at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, 1, 0.25, 0.15, 0.25, 0.01);
        }
    }

    /** The sounds of a wave: one as it starts, one as rows pop. */
    public enum SoundStyle {
        EARTH(SoundEvents.f_144108_, SoundEvents.f_12442_, 0.7F),
        FIRE(SoundEvents.f_11705_, SoundEvents.f_11874_, 0.8F),
        ICE(SoundEvents.f_11983_, SoundEvents.f_144205_, 0.9F),
        VOID(SoundEvents.f_11852_, SoundEvents.f_144108_, 0.6F),
        WIND(SoundEvents.f_12517_, SoundEvents.f_12317_, 1.0F),
        DEEP(SoundEvents.f_215740_, SoundEvents.f_215750_, 0.7F),
        CRYSTAL(SoundEvents.f_144050_, SoundEvents.f_144243_, 1.1F);

        final SoundEvent impact;
        final SoundEvent travel;
        final float pitch;

        SoundStyle(SoundEvent impact, SoundEvent travel, float pitch) {
            this.impact = impact;
            this.travel = travel;
            this.pitch = pitch;
        }
    }

    /**
     * The variant for an id: 3 the plain stone wave (also any unknown id),
     * 11 cinders, 12 rime, 13 the void, 14 gales, 15 the deep, 16 crystal.
     */
    public static WaveVariant of(int id) {
        return switch (id) {
            case 11 -> themed(Trail.CINDER, SoundStyle.FIRE, 16, 3.2, 12, 0.12, 1.1F);
            case 12 -> themed(Trail.FROST, SoundStyle.ICE, 16, 3.0, 6, 0.05, 1.0F);
            case 13 -> themed(Trail.ENDER, SoundStyle.VOID, 14, 3.0, 10, 0.06, 1.0F);
            case 14 -> themed(Trail.WIND, SoundStyle.WIND, 18, 2.6, 5, 0.1, 0.9F);
            case 15 -> themed(Trail.SCULK, SoundStyle.DEEP, 15, 3.4, 10, 0.04, 1.15F);
            case 16 -> themed(Trail.CRYSTAL, SoundStyle.CRYSTAL, 14, 3.0, 8, 0.08, 1.0F);
            default -> new WaveVariant(Trail.STONE, SoundStyle.EARTH, 0.5, 10, 2.4, 1.0, 1.0, 1, 3, 0, 0, 0,
                    0.2, 0.05, false, 2, 3, 8, 5, new double[] {0.3, 1.0}, new float[] {6.0F, 16.0F},
                    0.8F, 0.4F, 10.0F, 4, 1.0F);
        };
    }

    /** A themed wave: surging needle rows, three ranks a side, smoking vents. */
    private static WaveVariant themed(Trail trail, SoundStyle sound, int length, double width, int smokeTicks,
            double riseSpeed, float surgeScale) {
        return new WaveVariant(trail, sound, 1.0, length, width, 1.0, 1.0, 2, 2, smokeTicks, 4, 1,
                0.3, riseSpeed, true, 2, 4, 10, 6, new double[] {0.2, 0.6, 1.0}, new float[] {4.0F, 10.0F, 18.0F},
                0.9F, 0.5F, 8.0F, 3, surgeScale);
    }
}
