/*
 * Declares the mod's entity types through a Forge deferred register under the bks_weapon_arts
 * namespace. Each type is built by its supplier only when Forge fires registration, after register
 * has attached the deferred register to the mod event bus.
 */
package com.bk.arts.vfx.registry;

import com.bk.arts.vfx.entity.SpikeEntity;
import com.bk.arts.vfx.entity.SurgeEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's entity types: travelling surges and ground spikes. */
public final class WAEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(
            ForgeRegistries.ENTITY_TYPES, "bks_weapon_arts");

    /**
     * The two types are built the same way and differ only in their constructor and builder
     * arguments.
     */
    public static final RegistryObject<EntityType<SurgeEntity>> SURGE = ENTITY_TYPES.register(
            "surge", () -> EntityType.Builder.<SurgeEntity>m_20704_(SurgeEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20702_(8).m_20717_(1).m_20712_("bks_weapon_arts:surge"));

    public static final RegistryObject<EntityType<SpikeEntity>> SPIKE = ENTITY_TYPES.register(
            "spike", () -> EntityType.Builder.<SpikeEntity>m_20704_(SpikeEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.2f).m_20702_(6).m_20717_(20).m_20712_("bks_weapon_arts:spike"));

    private WAEntities() {}

    /**
     * Must be given the mod event bus before registration runs; calling get on SURGE or SPIKE
     * before then throws.
     */
    public static void register(IEventBus bus) {
        ENTITY_TYPES.register(bus);
    }
}
