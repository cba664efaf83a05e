// Stand-in for Epic Fight's yesman.epicfight.api.animation.types.StaticAnimation (the real one cannot be had here).
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * A clip. There are no clip files: its length is the last time its windows, events, trails (and, for
 * attacks, phases) name, or {@link #DEFAULT_LENGTH} when none does.
 */
public class StaticAnimation extends DynamicAnimation {
    /** End of a window that lasts the whole clip. */
    protected static final float WHOLE = Float.MAX_VALUE;
    private static final float DEFAULT_LENGTH = 1.0F;

    protected final AnimationAccessor<? extends StaticAnimation> accessor;
    protected final AssetAccessor<? extends Armature> armature;
    private final List<TimePair> timePairs = new ArrayList<>();
    private TimePair currentPair;
    private final List<AnimationEvent.InTimeEvent<?>> events = new ArrayList<>();
    private final Map<StaticAnimationProperty<?>, Object> properties = new HashMap<>();

    public StaticAnimation(float transitionTime, boolean repeat, AnimationAccessor<? extends StaticAnimation> accessor,
                           AssetAccessor<? extends Armature> armature) {
        super(transitionTime, repeat);
        this.accessor = accessor;
        this.armature = armature;
    }

    /** Opens a time window [start, end); the next states go into it. */
    public StaticAnimation newTimePair(float start, float end) {
        currentPair = new TimePair(start, end);
        timePairs.add(currentPair);
        return this;
    }

    public <T> StaticAnimation addState(EntityState.StateFactor<T> factor, T value) {
        if (currentPair == null) newTimePair(0.0F, WHOLE);
        currentPair.states.put(factor, value);
        return this;
    }

    /** Sets a state in the current window and drops it from every other window. */
    public <T> StaticAnimation addStateRemoveOld(EntityState.StateFactor<T> factor, T value) {
        for (TimePair pair : timePairs) {
            if (pair != currentPair) pair.states.remove(factor);
        }
        return addState(factor, value);
    }

    public StaticAnimation addEvents(AnimationEvent.InTimeEvent<?>... added) {
        events.addAll(List.of(added));
        return this;
    }

    public <V> StaticAnimation addProperty(StaticAnimationProperty<V> property, V value) {
        properties.put(property, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V> Optional<V> getProperty(StaticAnimationProperty<V> property) {
        return Optional.ofNullable((V) properties.get(property));
    }

    @Override
    public float getTotalTime() {
        float last = lastTime();
        return last > 0.0F ? last : DEFAULT_LENGTH;
    }

    protected float lastTime() {
        float last = 0.0F;
        for (TimePair pair : timePairs) {
            if (pair.end < WHOLE) last = Math.max(last, pair.end);
        }
        for (AnimationEvent.InTimeEvent<?> event : events) last = Math.max(last, event.time);
        for (TrailInfo trail : getProperty(ClientAnimationProperties.TRAIL_EFFECT).orElse(List.of())) {
            last = Math.max(last, trail.endTime());
        }
        return last;
    }

    /** The states of the windows that contain {@code time}; later windows win. */
    public EntityState getState(float time) {
        Map<EntityState.StateFactor<?>, Object> states = new HashMap<>();
        for (TimePair pair : timePairs) {
            if (pair.start <= time && time < pair.end) states.putAll(pair.states);
        }
        return new EntityState(states);
    }

    /** One tick of play from {@code from} to {@code to} seconds: fires the events whose time has come, on their side. */
    public void tick(LivingEntityPatch<?> entitypatch, AnimationPlayer player, float from, float to) {
        for (AnimationEvent.InTimeEvent<?> event : events) {
            if (event.time <= to && event.runsOn(entitypatch.isLogicalClient()) && player.markDone(event)) {
                event.fire(entitypatch, accessor, player);
            }
        }
    }

    @Override
    public String toString() {
        return String.valueOf(accessor);
    }

    private static final class TimePair {
        private final float start;
        private final float end;
        private final Map<EntityState.StateFactor<?>, Object> states = new LinkedHashMap<>();

        private TimePair(float start, float end) {
            this.start = start;
            this.end = end;
        }
    }
}
