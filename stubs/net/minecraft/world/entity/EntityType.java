// Stand-in for Minecraft's net.minecraft.world.entity.EntityType (the real one cannot be had here).
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity: how to make one, and its size. */
public class EntityType<T extends Entity> {
    /** Host-only: the vanilla types the stand-in uses (players and items are not made by type). */
    public static final EntityType<Player> PLAYER = new EntityType<>((t, l) -> null, 0.6F, 1.8F);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>(Zombie::new, 0.6F, 1.95F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>((t, l) -> null, 0.25F, 0.25F);

    private final EntityFactory<T> factory;
    private final float width, height;

    /** Host-only constructor; the mod builds types through {@link Builder}. */
    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /** A new entity of this type in the level (not added), or null if the type cannot be made. */
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Makes an entity of a type. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    /** Builds an entity type. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of: the spawn category is not used by the stand-in (nothing spawns naturally) */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Client tracking range in chunks; the stand-in sends every entity, so it is not kept. */
        public Builder<T> m_20702_(int chunks) {
            return this;
        }

        /** Update interval in ticks; the stand-in syncs every tick, so it is not kept. */
        public Builder<T> m_20717_(int ticks) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, width, height);
        }
    }
}
