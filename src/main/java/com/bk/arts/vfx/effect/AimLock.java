package com.bk.arts.vfx.effect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Holds a caster's yaw and pitch for a short time so effects read a fixed aim
 * instead of the live one. Aims are captured either on request (optionally
 * after a delay) or automatically while a turn-locked action animation plays;
 * a new or restarted animation starts a fresh capture.
 */
public final class AimLock {

    private AimLock() {}

    // How long a capture holds, in ticks.
    private static final int HOLD_TICKS = 60;

    // window=true: captured by watch() from a turn-locked action animation;
    // capture() does not override it while it holds.
    private record Aim(float yaw, float pitch, long expires, boolean window) {}
    // expires = world game time after which the entry reads as absent.

    private static final Map<LivingEntity, Aim> LOCKED = new WeakHashMap<>();

    /** The animation state seen on the last watch; a different animation or a
     *  rewound clock marks a fresh swing. */
    private record Seen(Object anim, float elapsed, boolean locked) {}

    /** caster → game time at which its aim is captured. */
    private static final Map<LivingEntity, Long> PENDING = new WeakHashMap<>();

    private static final Map<LivingEntity, Seen> SEEN = new WeakHashMap<>();

    /**
     * Captures the caster's aim now, or once {@code delayTicks} of game time
     * have passed. Server side only.
     */
    public static void captureIn(LivingEntity caster, int delayTicks) {
        // Client-side calls are ignored, so captures only ever exist on the server.
        if (caster == null || caster.m_9236_().f_46443_) {
            return;
        }
        // A zero or negative delay captures at once instead of queuing.
        if (delayTicks <= 0) {
            capture(caster);
            return;
        }
        // A second request before the first is due replaces it, so only the latest delay counts.
        synchronized (PENDING) {
            PENDING.put(caster, caster.m_9236_().m_46467_() + delayTicks);
        }
    }

    /**
     * Holds the aim for HOLD_TICKS, so a capture taken at game time 100 still reads at 160. A
     * plain capture replaces an earlier plain one and restarts its hold. It replaces an animation
     * capture only once that has lapsed.
     */
    public static void capture(LivingEntity caster) {
        if (caster == null || caster.m_9236_().f_46443_) {
            return;
        }
        synchronized (LOCKED) {
            Aim a = LOCKED.get(caster);
            // Never overwrite an animation capture that still holds.
            if (a != null && a.window() && caster.m_9236_().m_46467_() <= a.expires()) {
                return;
            }
            LOCKED.put(caster, new Aim(caster.m_6080_(), caster.m_146909_(),
                    caster.m_9236_().m_46467_() + HOLD_TICKS, false));
        }
    }

    /**
     * Watching first lets a turn-locked animation that began this tick be captured before the
     * read. A lapsed entry stays in the map and simply reads as absent.
     */
    private static Aim held(LivingEntity caster) {
        // Animations are only observed on the server side.
        if (!caster.m_9236_().f_46443_) {
            watch(caster);
        }
        synchronized (LOCKED) {
            Aim a = LOCKED.get(caster);
            return a != null && caster.m_9236_().m_46467_() <= a.expires() ? a : null;
        }
    }

    /**
     * Gives the held yaw, or the live yaw when nothing holds, and 0 for a null caster.
     */
    public static float yawOr(LivingEntity caster) {
        if (caster == null) {
            return 0F;
        }
        Aim a = held(caster);
        return a != null ? a.yaw() : caster.m_146908_();
    }

    public static float pitchOr(LivingEntity caster) {
        if (caster == null) {
            return 0F;
        }
        Aim a = held(caster);
        return a != null ? a.pitch() : caster.m_146909_();
    }

    /**
     * A null caster gives the unit vector along +Z. Pitch is passed before yaw.
     */
    public static Vec3 lookOr(LivingEntity caster) {
        if (caster == null) {
            return new Vec3(0, 0, 1);
        }
        return Vec3.m_82498_(pitchOr(caster), yawOr(caster));
    }

    /** Same as {@link #yawOr}; reading carries no state, the capture lapses
     *  on its own. */
    public static float consume(LivingEntity caster) {
        return yawOr(caster);
    }

    /**
     * Observes the entity's current action animation. While it is turn-locked
     * the aim is captured; a new animation instance, or the same one with its
     * clock rewound, drops the previous animation capture and starts a fresh one.
     */
    static void watch(LivingEntity e) {
        LivingEntityPatch<?> lp = EpicFightCapabilities.getEntityPatch(e, LivingEntityPatch.class);
        if (lp == null) {
            return;
        }
        // Reading the animator can fail; skip this observation if it does.
        Object anim = null;
        float elapsed = 0F;
        boolean locked;
        try {
            ServerAnimator sa = lp.getServerAnimator();
            AnimationPlayer player = sa == null ? null : sa.animationPlayer;
            if (player != null && !player.isEmpty() && !player.isEnd()) {
                Object playing = player.getAnimation().get();
                if (playing instanceof ActionAnimation) {
                    anim = playing;
                    elapsed = player.getElapsedTime();
                }
            }
            // Never locked without an action animation, so a turn lock during anything else
            // captures nothing.
            locked = anim != null && lp.getEntityState().turningLocked();
        } catch (RuntimeException ex) {
            return;
        }
        // Animations are compared by identity: the same instance replayed from the start is caught
        // only by its clock going back.
        Seen last = SEEN.get(e);
        // ".0001" of slack: elapsed only moves backward when the animation restarted.
        boolean fresh = anim != null
                && (last == null || last.anim() != anim || elapsed + 0.0001F < last.elapsed());
        if (fresh) {
            // A new swing drops the old one's animation capture.
            synchronized (LOCKED) {
                Aim a = LOCKED.get(e);
                if (a != null && a.window()) {
                    LOCKED.remove(e);
                }
            }
        }
        // Captures on a fresh swing, or when the lock switches on mid-animation. When fresh is
        // false and locked is true, last is non-null, so last.locked() cannot throw.
        if (locked && (fresh || !last.locked())) {
            synchronized (LOCKED) {
                LOCKED.put(e, new Aim(e.m_6080_(), e.m_146909_(),
                        e.m_9236_().m_46467_() + HOLD_TICKS, true));
            }
        }
        // Forgetting the entry when no action animation plays makes the next one fresh, even if it
        // is the same instance.
        if (anim != null) {
            SEEN.put(e, new Seen(anim, elapsed, locked));
        } else {
            SEEN.remove(e);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        // Players are watched every tick, before the pending check, so their animation captures do
        // not depend on anything being queued.
        for (LivingEntity player : server.m_6846_().m_11314_()) {
            watch(player);
        }
        List<LivingEntity> due = null;
        synchronized (PENDING) {
            if (PENDING.isEmpty()) {
                return;
            }
            Iterator<Map.Entry<LivingEntity, Long>> it = PENDING.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<LivingEntity, Long> e = it.next();
                LivingEntity caster = e.getKey();
                // Dead casters are dropped without a capture.
                if (caster == null || !caster.m_6084_()) {
                    it.remove();
                    continue;
                }
                if (caster.m_9236_().m_46467_() >= e.getValue()) {
                    if (due == null) {
                        due = new ArrayList<>();
                    }
                    due.add(caster);
                    it.remove();
                }
            }
        }
        // Captures run only after PENDING is released, so the PENDING and LOCKED locks are never
        // held together here.
        if (due != null) {
            for (LivingEntity caster : due) {
                capture(caster);
            }
        }
    }
}
