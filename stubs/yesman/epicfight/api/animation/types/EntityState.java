// Stand-in for Epic Fight's yesman.epicfight.api.animation.types.EntityState (the real one cannot be had here).
package yesman.epicfight.api.animation.types;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.damagesource.DamageSource;

import yesman.epicfight.api.utils.AttackResult;

/** What an entity may do at this moment, as set by the time windows of the clip it plays. */
public class EntityState {
    public static final StateFactor<Boolean> TURNING_LOCKED = new StateFactor<>("turning_locked", false);
    public static final StateFactor<Boolean> MOVEMENT_LOCKED = new StateFactor<>("movement_locked", false);
    public static final StateFactor<Boolean> UPDATE_LIVING_MOTION = new StateFactor<>("update_living_motion", true);
    public static final StateFactor<Boolean> INACTION = new StateFactor<>("inaction", false);
    public static final StateFactor<Boolean> CAN_BASIC_ATTACK = new StateFactor<>("can_basic_attack", true);
    public static final StateFactor<Boolean> CAN_SKILL_EXECUTION = new StateFactor<>("can_skill_execution", true);
    /** How an incoming attack turns out (e.g. a dodge makes it miss). */
    public static final StateFactor<Function<DamageSource, AttackResult.ResultType>> ATTACK_RESULT =
            new StateFactor<>("attack_result", source -> AttackResult.ResultType.SUCCESS);

    /** The state with nothing playing. */
    public static final EntityState DEFAULT_STATE = new EntityState(Map.of());

    private final Map<StateFactor<?>, Object> states;

    public EntityState(Map<StateFactor<?>, Object> states) {
        this.states = states;
    }

    @SuppressWarnings("unchecked")
    public <T> T getState(StateFactor<T> factor) {
        Object value = states.get(factor);
        return value == null ? factor.defaultValue : (T) value;
    }

    public boolean turningLocked() {
        return getState(TURNING_LOCKED);
    }

    public boolean inaction() {
        return getState(INACTION);
    }

    public boolean canBasicAttack() {
        return getState(CAN_BASIC_ATTACK);
    }

    public boolean canUseSkill() {
        return getState(CAN_SKILL_EXECUTION);
    }

    public AttackResult.ResultType attackResult(DamageSource source) {
        return getState(ATTACK_RESULT).apply(source);
    }

    /** One kind of state, with its value when no window sets it. */
    public static class StateFactor<T> {
        private final String name;
        private final T defaultValue;

        public StateFactor(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
