/*
 * Keeps per-entity expiry times for a damage-reducing guard and a follow-up window, both started
 * by onBraceReady. onBraceReady also plays effects at the entity. Players are stored by UUID in
 * two concurrent maps, other entities in a synchronized weak map, and all three are static state
 * shared by every caller. canFollowUp, closeFollowUp and clear read or drop player entries. The
 * hurt handler scales damage while a guard is active, and the tick handler prunes expired player
 * guard entries.
 */
package com.bk.arts.art;

import com.bk.arts.config.ArtConfig;
import com.bk.arts.vfx.Sfx;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.network.EntityPairingPacketTypes;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPEntityPairingPacket;

/**
 * Tracks the guard and follow-up windows opened when a brace becomes ready.
 * While guarding, incoming damage is reduced; players can also chain a
 * follow-up while their follow-up window is open.
 */
public final class StompTracker {

    // 1.5 seconds at 20 TPS.
    public static final long GUARD_TICKS = 30L;
    // 1.0 second at 20 TPS.
    public static final long FOLLOWUP_TICKS = 20L;

    /**
     * Damage taken while guarding is multiplied by 1 - 0.4 = 0.6, so a 10-point hit becomes 6.
     */
    private static final float DAMAGE_REDUCTION = 0.4F;

    /**
     * Values are the last "now" at which the guard still holds; the bound is inclusive.
     */
    private static final Map<UUID, Long> GUARD_UNTIL = new ConcurrentHashMap<>();
    /**
     * WeakHashMap is not thread-safe on its own, hence the synchronized wrapper.
     */
    private static final Map<LivingEntity, Long> NPC_GUARD_UNTIL = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Entries leave this map only through closeFollowUp or clear; the tick handler never prunes
     * it.
     */
    private static final Map<UUID, Long> FOLLOWUP_UNTIL = new ConcurrentHashMap<>();

    private StompTracker() {
    }

    public static void onBraceReady(Player player) {
        onBraceReady((LivingEntity) player);
    }

    /**
     * A repeat call overwrites the stored times rather than adding to them. With now = 100 a
     * player guards through 130 and may follow up through 120.
     */
    public static void onBraceReady(LivingEntity entity) {
        long now = entity.m_9236_().m_46467_();
        UUID id = entity.m_20148_();
        // Only retain the follow-up window for real Players - NPCs just get
        // the damage reduction via NPC_GUARD_UNTIL.
        if (entity instanceof Player) {
            GUARD_UNTIL.put(id, now + GUARD_TICKS);
            FOLLOWUP_UNTIL.put(id, now + FOLLOWUP_TICKS);
        } else {
            NPC_GUARD_UNTIL.put(entity, now + GUARD_TICKS);
        }

        // Sounds, the flash and particles only run when the level is a ServerLevel; the windows
        // above are recorded either way.
        if (entity.m_9236_() instanceof ServerLevel level) {
            Sfx.play(level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    EpicFightSounds.ENDURACNE.get(), entity.m_5720_(), 1.0F, 1.0F);
            Sfx.play(level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    EpicFightSounds.SLAM_LIGHT.get(), SoundSource.BLOCKS, 0.4F, 0.8F);

            // Endurance flash on the player.
            if (entity instanceof ServerPlayer serverPlayer) {
                enduranceFlash(serverPlayer);
            }

            // Particles of the block under the player.
            BlockPos below = entity.m_20183_().m_7495_();
            BlockState state = level.m_8055_(below);
            // Particles are skipped when the block below reports m_60795_ as true or when the
            // config turns particles off.
            if (!state.m_60795_() && !ArtConfig.disableParticles()) {
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                        entity.m_20185_(), entity.m_20186_() + 0.1, entity.m_20189_(),
                        24, 0.7, 0.1, 0.7, 0.12);
            }
        }
    }

    /**
     * Writes three ints and a boolean after the entity id, then sends the packet to players
     * tracking this player and to the player. The reader consumes the buffer in sequence, so the
     * order and types of these writes must stay as they are.
     */
    private static void enduranceFlash(ServerPlayer player) {
        SPEntityPairingPacket packet = new SPEntityPairingPacket(player.m_19879_(), EntityPairingPacketTypes.FLASH_WHITE);
        // Flash parameters read by the client.
        packet.getBuffer().writeInt(9);
        packet.getBuffer().writeInt(15);
        packet.getBuffer().writeInt(1);
        packet.getBuffer().writeBoolean(true);
        EpicFightNetworkManager.sendToAllPlayerTrackingThisEntityWithSelf(packet, player);
    }

    /**
     * No entry means false. With the window ending at 120 this returns true at 120 and false at
     * 121.
     */
    public static boolean canFollowUp(Player player) {
        Long until = FOLLOWUP_UNTIL.get(player.m_20148_());
        return until != null && player.m_9236_().m_46467_() <= until;
    }

    /**
     * Once this is called, canFollowUp stays false until the next onBraceReady.
     */
    public static void closeFollowUp(Player player) {
        FOLLOWUP_UNTIL.remove(player.m_20148_());
    }

    /**
     * Only player entries are dropped; NPC guard entries are left alone.
     */
    public static void clear(Player player) {
        UUID id = player.m_20148_();
        GUARD_UNTIL.remove(id);
        FOLLOWUP_UNTIL.remove(id);
    }

    private static boolean isGuarding(LivingEntity entity, long gameTime) {
        // Players are keyed by UUID; NPCs by a weak-keyed map so their
        // entries can be garbage collected with the entity.
        Long until = (entity instanceof Player)
                ? GUARD_UNTIL.get(entity.m_20148_())
                : NPC_GUARD_UNTIL.get(entity);
        return until != null && gameTime <= until;
    }

    /**
     * LOWEST priority runs this after higher-priority handlers, so the 0.6 factor applies to the
     * amount they leave.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // When f_46443_ is set the damage passes through unchanged.
        if (victim.m_9236_().f_46443_) {
            return;
        }
        long now = victim.m_9236_().m_46467_();
        if (isGuarding(victim, now)) {
            event.setAmount(event.getAmount() * (1.0F - DAMAGE_REDUCTION));
        }
    }

    /**
     * Only player guard entries are removed here. NPC entries stay until they are overwritten or
     * their key is collected.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Drops expired player guard entries.
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_ || !(entity instanceof Player player)) {
            return;
        }
        long now = player.m_9236_().m_46467_();
        UUID id = player.m_20148_();
        // Returning early here saves the second lookup for the many ticks when a player has no
        // guard entry.
        if (!GUARD_UNTIL.containsKey(id)) {
            return;
        }
        if (!isGuarding(player, now)) {
            GUARD_UNTIL.remove(id);
        }
    }
}
