// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch (the real one cannot be had here).
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/**
 * A player's patch: battle mode, stamina (15; after 30 ticks without spending and outside actions it refills
 * 1 % of the maximum a tick), event listeners and one skill container per registered skill slot.
 */
public abstract class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private static final int REGEN_DELAY = 30;

    private PlayerMode playerMode = PlayerMode.EPICFIGHT;
    private final float maxStamina = 15.0F;
    private float stamina = maxStamina;
    private int ticksSinceSpent;
    private final PlayerEventListener eventListener = new PlayerEventListener();
    private final Map<SkillSlot, SkillContainer> skills = new HashMap<>();

    protected PlayerPatch(T original) {
        super(original);
    }

    public PlayerMode getPlayerMode() {
        return playerMode;
    }

    public void toMode(PlayerMode mode) {
        playerMode = mode;
    }

    public PlayerEventListener getEventListener() {
        return eventListener;
    }

    public float getStamina() {
        return stamina;
    }

    /** Sets stamina within [0, max]; spending restarts the refill delay. */
    public void setStamina(float value) {
        float next = Math.max(0.0F, Math.min(maxStamina, value));
        if (next < stamina) ticksSinceSpent = 0;
        stamina = next;
    }

    public boolean hasStamina(float amount) {
        return stamina >= getModifiedStaminaConsume(amount);
    }

    /** Stamina an action of base cost {@code amount} takes (no armour-weight modifiers in the stand-in). */
    public float getModifiedStaminaConsume(float amount) {
        return amount;
    }

    public SkillContainer getSkill(SkillSlot slot) {
        return skills.computeIfAbsent(slot, s -> new SkillContainer(this, s));
    }

    @Override
    public void tick() {
        super.tick();
        skills.values().forEach(SkillContainer::tick);
        if (stamina < maxStamina && ++ticksSinceSpent >= REGEN_DELAY && !getEntityState().inaction()) {
            stamina = Math.min(maxStamina, stamina + maxStamina * 0.01F);
        }
    }

    public enum PlayerMode {
        VANILLA, EPICFIGHT
    }
}
