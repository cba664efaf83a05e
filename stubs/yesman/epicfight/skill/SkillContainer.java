// Stand-in for Epic Fight's yesman.epicfight.skill.SkillContainer (the real one cannot be had here).
package yesman.epicfight.skill;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** One skill slot of a player: the skill in it and its cooldown. */
public class SkillContainer {
    private final PlayerPatch<?> executor;
    private final SkillSlot slot;
    private Skill skill;
    private int cooldown;

    public SkillContainer(PlayerPatch<?> executor, SkillSlot slot) {
        this.executor = executor;
        this.slot = slot;
    }

    public Skill getSkill() {
        return skill;
    }

    /**
     * Puts a skill in the slot (null empties it), clearing the cooldown when it changes; a skill of another
     * category than the slot's is refused. True if the slot changed.
     */
    public boolean setSkill(@Nullable Skill next) {
        if (next == skill || next != null && next.getCategory() != slot.category()) return false;
        skill = next;
        cooldown = 0;
        return true;
    }

    public PlayerPatch<?> getExecutor() {
        return executor;
    }

    public ServerPlayerPatch getServerExecutor() {
        return executor instanceof ServerPlayerPatch server ? server : null;
    }

    public int getRemainingCooldown() {
        return cooldown;
    }

    public void setCooldown(int ticks) {
        cooldown = Math.max(0, ticks);
    }

    public void tick() {
        if (cooldown > 0) cooldown--;
    }

    /** A cast asked by the client: runs the skill's server side if it may run and its resource allows; true if it ran. */
    public boolean requestCasting(ServerPlayerPatch caster, @Nullable FriendlyByteBuf args) {
        if (skill == null || caster != executor || !skill.canExecute(this) || !skill.resourcePredicate(this)) return false;
        skill.executeOnServer(this, args);
        return true;
    }
}
