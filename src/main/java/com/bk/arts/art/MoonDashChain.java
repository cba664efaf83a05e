package com.bk.arts.art;

import com.bk.arts.BKWeaponArts;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * The moonknight dash chain, per player on the server. Each move locks the chain until its clip
 * (and the strike chained to it) has played; a dash step plays its queued strike when it ends; a
 * click held meanwhile is replayed through {@link WeaponArts#input} once the chain is free and the
 * player can act.
 */
public final class MoonDashChain {

    /** Ticks a held click stays good. */
    private static final int HOLD_TICKS = 45;

    private static final class Chain {
        /** The move the chain is locked behind, the strike that belongs to it, and the tick of the last play. */
        String clip;
        String chained;
        long playedAt;
        /** Strike to play when {@code after} ends. */
        String after;
        String queued;
        ArtInput click;
        int held;
        long clickUntil;
    }

    private static final Map<UUID, Chain> CHAINS = new ConcurrentHashMap<>();

    private MoonDashChain() {}

    public static void holdClick(ServerPlayer player, ArtInput input, int held) {
        Chain chain = chain(player);
        chain.click = input;
        chain.held = held;
        chain.clickUntil = now(player) + HOLD_TICKS;
    }

    public static void clear(ServerPlayer player) {
        CHAINS.remove(player.m_20148_());
    }

    public static boolean locked(ServerPlayer player) {
        Chain chain = CHAINS.get(player.m_20148_());
        return chain != null && chain.clip != null;
    }

    /** Locks the chain behind {@code clip}, and behind {@code chained} (nullable) once that plays. */
    public static void lock(ServerPlayer player, String clip, String chained) {
        Chain chain = chain(player);
        chain.clip = clip;
        chain.chained = chained;
        chain.playedAt = now(player);
        chain.after = null;
        chain.queued = null;
    }

    /** Plays {@code chained} when {@code clip} ends. */
    public static void queue(ServerPlayer player, String clip, String chained) {
        Chain chain = chain(player);
        chain.after = clip;
        chain.queued = chained;
    }

    private static Chain chain(ServerPlayer player) {
        return CHAINS.computeIfAbsent(player.m_20148_(), id -> new Chain());
    }

    private static long now(ServerPlayer player) {
        return player.m_9236_().m_46467_();
    }

    private static boolean playing(ServerPlayerPatch patch, String key) {
        if (key == null) return false;
        AnimationManager.AnimationAccessor<StaticAnimation> clip = AnimationManager.byKey(key);
        if (clip == null) return false;
        Optional<AnimationPlayer> player = patch.getAnimator().getPlayer(clip);
        return player != null && player.isPresent() && !player.get().isEnd();
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        Chain chain = CHAINS.get(player.m_20148_());
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        if (chain == null || patch == null) return;
        long now = now(player);
        // the clip just played may not have started yet
        if (now <= chain.playedAt) return;
        if (chain.queued != null && !playing(patch, chain.after)) {
            playQueued(player, patch, chain, now);
            return;
        }
        if (chain.clip != null && (playing(patch, chain.clip) || playing(patch, chain.chained))) return;
        chain.clip = null;
        if (chain.click != null && (now > chain.clickUntil || patch.getEntityState().canUseSkill())) {
            ArtInput click = chain.click;
            chain.click = null;
            if (now <= chain.clickUntil) WeaponArts.input(player, click, chain.held);
        }
        if (chain.clip == null && chain.click == null) CHAINS.remove(player.m_20148_(), chain);
    }

    private static void playQueued(ServerPlayer player, ServerPlayerPatch patch, Chain chain, long now) {
        String key = chain.queued;
        chain.queued = null;
        chain.after = null;
        AnimationManager.AnimationAccessor<StaticAnimation> strike = AnimationManager.byKey(key);
        if (strike == null) {
            BKWeaponArts.LOGGER.warn("moonknight clip did not resolve: {}", key);
            return;
        }
        if (!StanceTracker.isInStance(player)) return;
        patch.playAnimationSynchronized(strike, 0.0F);
        chain.playedAt = now;
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        CHAINS.remove(event.getEntity().m_20148_());
    }
}
