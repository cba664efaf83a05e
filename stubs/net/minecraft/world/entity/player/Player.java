// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (the real one cannot be had here).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * A player: name, inventory (whose selected slot is the main hand), game mode, shown messages.
 * Each tick is wrapped in PlayerTickEvent START and END. Readable-named members are host-only.
 */
public abstract class Player extends LivingEntity {
    /** Host-only: messages shown on the action bar, and in chat, in order. */
    public final List<Component> actionBarMessages = new ArrayList<>();
    public final List<Component> chatMessages = new ArrayList<>();
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        defineAttribute(Attributes.f_22281_, 1.0);
    }

    public String getScoreboardName() {
        return name;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : super.m_21120_(hand);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.items.set(inventory.selected, stack);
        } else {
            super.setItemInHand(hand, stack);
        }
    }

    /** Drops a stack at chest height; on the server it is added to the level. Null for an empty stack. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), getEyeY() - 0.3, m_20189_(), stack);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? actionBarMessages : chatMessages).add(message);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    /** Creative and spectator players take no damage. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return !m_7500_() && !m_5833_() && super.m_6469_(source, amount);
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
