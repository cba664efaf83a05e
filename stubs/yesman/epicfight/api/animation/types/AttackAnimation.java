// Stand-in for Epic Fight's yesman.epicfight.api.animation.types.AttackAnimation (the real one cannot be had here).
package yesman.epicfight.api.animation.types;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.datafixers.util.Pair;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackAnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * An attack: on the server, each phase hurts the living entities its colliders reach between its pre-delay and
 * contact times, once each, for the attacker's attack damage changed by the phase's damage modifier.
 */
public class AttackAnimation extends ActionAnimation {
    public final Phase[] phases;
    private final Map<AttackAnimationProperty<?>, Object> attackProperties = new HashMap<>();

    public AttackAnimation(float transitionTime, AnimationAccessor<? extends StaticAnimation> accessor,
                           AssetAccessor<? extends Armature> armature, Phase... phases) {
        super(transitionTime, accessor, armature);
        this.phases = phases;
    }

    public <V> AttackAnimation addProperty(AttackAnimationProperty<V> property, V value) {
        attackProperties.put(property, value);
        return this;
    }

    /** Sets the property on every phase. */
    public <V> AttackAnimation addProperty(AttackPhaseProperty<V> property, V value) {
        for (Phase phase : phases) phase.properties.put(property, value);
        return this;
    }

    @Override
    protected float lastTime() {
        float last = super.lastTime();
        for (Phase phase : phases) last = Math.max(last, phase.end);
        return last;
    }

    @Override
    public void tick(LivingEntityPatch<?> entitypatch, AnimationPlayer player, float from, float to) {
        super.tick(entitypatch, player, from, to);
        if (entitypatch.isLogicalClient()) return;
        for (Phase phase : phases) {
            if (to >= phase.preDelay && from <= phase.contact) phase.hurtTargets(entitypatch, player);
        }
    }

    /** One swing: its hurting window and end (seconds), hand and colliders. */
    public static class Phase {
        public final float preDelay;
        public final float contact;
        public final float end;
        public final InteractionHand hand;
        public final JointColliderPair[] colliders;
        private final Map<AttackPhaseProperty<?>, Object> properties = new HashMap<>();

        /**
         * The stub ignores start, antic and recovery, which Epic Fight keeps on the phase, so only
         * preDelay, contact and end shape its timing.
         */
        public Phase(float start, float antic, float preDelay, float contact, float recovery, float end,
                     InteractionHand hand, Joint joint, Collider collider) {
            this.preDelay = preDelay;
            this.contact = contact;
            this.end = end;
            this.hand = hand;
            this.colliders = new JointColliderPair[] {new JointColliderPair(joint, collider)};
        }

        @SuppressWarnings("unchecked")
        public <V> Optional<V> getProperty(AttackPhaseProperty<V> property) {
            return Optional.ofNullable((V) properties.get(property));
        }

        private void hurtTargets(LivingEntityPatch<?> entitypatch, AnimationPlayer player) {
            LivingEntity attacker = entitypatch.getOriginal();
            DamageSources sources = attacker.m_9236_().m_269111_();
            // Epic Fight hurts with its own damage source carrying stun, impact and armour
            // negation; the stub uses vanilla's player or mob attack source and applies only the
            // damage modifier property.
            DamageSource source = attacker instanceof Player p ? sources.m_269075_(p) : sources.m_269333_(attacker);
            AttributeInstance attack = attacker.m_21051_(Attributes.f_22281_);
            float base = attack == null ? 0.0F : (float) attack.m_22135_();
            float damage = getProperty(AttackPhaseProperty.DAMAGE_MODIFIER).map(m -> m.getTotalValue(base)).orElse(base);
            for (JointColliderPair pair : colliders) {
                for (LivingEntity target : attacker.m_9236_().m_6443_(LivingEntity.class,
                        pair.getSecond().worldBox(attacker, pair.getFirst(), entitypatch.getYRot()),
                        e -> e != attacker && e.m_6084_())) {
                    LivingEntityPatch<?> targetPatch = EpicFightCapabilities.getEntityPatch(target, LivingEntityPatch.class);
                    if (targetPatch != null && !targetPatch.getEntityState().attackResult(source).dealtDamage()) continue;
                    // The stub puts no cap on how many targets one phase strikes, where Epic Fight
                    // limits it by the phase's max-strikes property.
                    if (player.markDone(Pair.of(this, target))) target.m_6469_(source, damage);
                }
            }
        }
    }

    /** A collider on a joint. */
    public static class JointColliderPair extends Pair<Joint, Collider> {
        public JointColliderPair(Joint joint, Collider collider) {
            super(joint, collider);
        }
    }
}
