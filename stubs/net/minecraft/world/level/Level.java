// Stand-in for Minecraft's net.minecraft.world.level.Level (the real one cannot be had here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A world: blocks (stone below y = 0, air above, unless set), entities, game time and a random source.
 * Shared by the server level and the client level.
 */
public abstract class Level implements BlockGetter {
    public final RandomSource f_46441_;
    public final boolean f_46443_;
    /** Host-only: every sound played here, in order, so a test can read what was sent. */
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    /** Host-only: the one dimension of the stand-in. */
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("minecraft", "overworld"));

    protected Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
        this.f_46441_ = RandomSource.create(isClientSide ? 2L : 1L);
    }

    /** The dimension; every stand-in level is the overworld. */
    public ResourceKey<Level> m_46472_() {
        return OVERWORLD;
    }

    public long m_46467_() {
        return gameTime;
    }

    /** Host-only: sets the game time (the server advances it by one per tick). */
    public void setGameTime(long time) {
        this.gameTime = time;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        return (pos.m_123342_() < 0 ? Blocks.f_50069_ : Blocks.AIR).m_49966_();
    }

    /** Host-only: places a block state. */
    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos.immutable(), state);
    }

    /** Client-only particles: a server level shows none (the client level overrides this). */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** Plays a sound at a point for everyone near except {@code except}; remembered in {@link #playedSounds}. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        playedSounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    /** Adds an entity, unless an EntityJoinLevelEvent handler cancels it. */
    public boolean m_7967_(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity))) return false;
        entities.add(entity);
        return true;
    }

    /** Entities of a class whose box touches {@code box}, spectators left out. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !e.m_5833_());
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (!type.isInstance(e) || e.isRemoved() || !e.getBoundingBox().intersects(box)) continue;
            T t = type.cast(e);
            if (filter.test(t)) found.add(t);
        }
        return found;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    /** Host-only: every entity in the level, removed ones included until the next tick. */
    public List<Entity> entities() {
        return Collections.unmodifiableList(entities);
    }

    /** Host-only: the entity with this network id, or null. */
    public Entity getEntity(int id) {
        for (Entity e : entities) {
            if (e.m_19879_() == id && !e.isRemoved()) return e;
        }
        return null;
    }

    /** Host-only: ticks every entity once, then drops the removed ones (a client level tells them). */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            e.f_19797_++;
            e.m_8119_();
        }
        entities.removeIf(e -> {
            if (!e.isRemoved()) return false;
            if (f_46443_) e.m_142036_();
            return true;
        });
    }

    /** Host-only record of one played sound. */
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                              float volume, float pitch) {
    }
}
