// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch (the real one cannot be had here).
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPPlayAnimation;

/** The patch of a living entity: its animator (server or client one, by side) and biped armature. */
public abstract class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    private final Animator animator;

    protected LivingEntityPatch(T original) {
        super(original);
        this.animator = isLogicalClient() ? new ClientAnimator(this) : new ServerAnimator(this);
    }

    @SuppressWarnings("unchecked")
    public <A extends Animator> A getAnimator() {
        return (A) animator;
    }

    public ClientAnimator getClientAnimator() {
        return animator instanceof ClientAnimator client ? client : null;
    }

    public ServerAnimator getServerAnimator() {
        return animator instanceof ServerAnimator server ? server : null;
    }

    /**
     * This stub always gives the biped armature, whatever the entity; in Epic Fight each patch
     * keeps the armature bound to its entity type.
     */
    public Armature getArmature() {
        return Armatures.BIPED.get();
    }

    /** Model-to-entity transform: the body turned to its yaw. */
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        // This stub ignores partialTicks and uses the current yaw only, unlike Epic Fight, which
        // blends the previous and current rotation by it.
        return new OpenMatrix4f().rotateDeg(-getYRot(), Vec3f.Y_AXIS);
    }

    public float getYRot() {
        return original.m_146908_();
    }

    public EntityState getEntityState() {
        return animator.getEntityState();
    }

    /** Plays the clip here and, from the server, on every client that tracks the entity (a player's own included). */
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float convertTimeModifier) {
        animator.playAnimation(animation, convertTimeModifier);
        if (isLogicalClient()) return;
        SPPlayAnimation packet = new SPPlayAnimation(original.m_19879_(), animation, convertTimeModifier);
        if (original instanceof ServerPlayer player) {
            EpicFightNetworkManager.sendToAllPlayerTrackingThisEntityWithSelf(packet, player);
        } else {
            EpicFightNetworkManager.sendToAllPlayerTrackingThisEntity(packet, original);
        }
    }

    /** One game tick (EF ticks patches from Forge's living tick). */
    public void tick() {
        animator.tick();
    }
}
