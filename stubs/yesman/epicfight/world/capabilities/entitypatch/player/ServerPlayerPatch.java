// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch (the real one cannot be had here).
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.entity.eventlistener.BasicAttackEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    private int comboCounter;

    public ServerPlayerPatch(ServerPlayer original) {
        super(original);
    }

    /**
     * Host-only (EF runs this on the attack key): a basic attack. Refused while the state forbids it; fires
     * BASIC_ATTACK_EVENT (a listener may cancel); then plays the next step of the main-hand weapon's combo for
     * its current style, restarting the combo when nothing plays. True when a combo step started.
     */
    public boolean basicAttack() {
        if (getPlayerMode() != PlayerMode.EPICFIGHT || !getEntityState().canBasicAttack()) return false;
        if (getEventListener().triggerEvents(PlayerEventListener.EventType.BASIC_ATTACK_EVENT, new BasicAttackEvent(this))) {
            return false;
        }
        List<AnimationAccessor<? extends AttackAnimation>> combo =
                EpicFightCapabilities.getItemStackCapability(original.m_21205_()).getAutoAttackMotion(this);
        if (combo.isEmpty()) return false;
        if (getServerAnimator().animationPlayer.isEmpty()) comboCounter = 0;
        playAnimationSynchronized(combo.get(comboCounter++ % combo.size()), 0.0F);
        return true;
    }
}
