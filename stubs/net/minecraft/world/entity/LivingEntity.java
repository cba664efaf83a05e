// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (the real one cannot be had here).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * An entity with health, attributes, hands, effects, hurt cooldown, freezing damage and simple
 * gravity and drag (so knock-back moves it). Readable-named members are host-only.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private float health = 20.0F;
    private float lastHurt;
    private int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /** Health is a plain field here; no synched data to define. */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ── Health and damage ───────────────────────────────────────────────

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(getMaxHealth(), health));
    }

    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return !isRemoved() && health > 0;
    }

    public boolean m_5789_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return !isRemoved();
    }

    /** Undead are healed by harm and harmed by healing; a plain living entity is not undead. */
    public boolean m_21222_() {
        return false;
    }

    public void m_5634_(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    /**
     * Server side only. Within the hurt cooldown (invulnerableTime above 10) only the part above the
     * last hit lands; otherwise the full hit lands, the cooldown restarts at 20 and an attacker knocks back.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_()) return false;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(amount - lastHurt);
            lastHurt = amount;
            return true;
        }
        lastHurt = amount;
        f_19802_ = 20;
        actuallyHurt(amount);
        f_19864_ = true;
        Entity attacker = source.getEntity();
        if (attacker != null) knockback(0.4, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
        return true;
    }

    /** Posts LivingHurtEvent; the amount its handlers leave is taken from health. */
    protected void actuallyHurt(float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0) return;
        setHealth(health - event.getAmount());
    }

    /** Pushes away from (dx, dz), the direction towards the attacker. */
    public void knockback(double strength, double dx, double dz) {
        Vec3 away = new Vec3(dx, 0, dz).m_82541_().m_82490_(strength);
        Vec3 v = m_20184_();
        m_20256_(new Vec3(v.f_82479_ / 2 - away.f_82479_,
                m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_,
                v.f_82481_ / 2 - away.f_82481_));
    }

    // ── Attributes, hands, effects ──────────────────────────────────────

    /** Gives this entity an attribute with a base value. */
    protected final void defineAttribute(Attribute attribute, double base) {
        attributes.put(attribute, new AttributeInstance(attribute, base));
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** Adds an effect unless a stronger (or as strong and longer) one of its kind is on. */
    public final boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && !effect.supersedes(old)) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    /** Head yaw: the head looks where the body faces. */
    @Override
    public float m_6080_() {
        return m_146908_();
    }

    // ── Tick ────────────────────────────────────────────────────────────

    /** Posts LivingTickEvent (cancelled: no tick), then burns, cools down, ticks effects, freezes and moves. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        aiStep();
    }

    @Override
    protected void baseTick() {
        super.baseTick();
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_() && ++deathTime >= 20 && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    protected void aiStep() {
        effects.values().removeIf(e -> !e.tick());
        if (!m_9236_().f_46443_ && !m_21224_()) {
            m_146917_(Math.max(0, m_146888_() - 2));
            if (f_19797_ % 40 == 0 && m_146888_() >= m_146891_()) m_6469_(m_269291_().freeze(), 1.0F);
        }
        Vec3 v = m_20184_();
        if (f_19794_) {
            m_146884_(m_20182_().m_82549_(v));
        } else {
            move(v);
        }
        v = m_20184_();
        double drag = m_20096_() ? 0.546 : 0.91;
        double vy = (m_20068_() ? v.f_82480_ : v.f_82480_ - 0.08) * 0.98;
        m_20256_(new Vec3(settle(v.f_82479_ * drag), vy, settle(v.f_82481_ * drag)));
    }

    private static double settle(double v) {
        return Math.abs(v) < 0.003 ? 0 : v;
    }
}
