// Stand-in for Minecraft's net.minecraft.world.entity.Entity (the real one cannot be had here).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thing in a level: position, motion, rotation, id and UUID, size from its type, fire and freezing,
 * Forge's persistent data, NBT save/load and synched data. Readable-named members are host-only.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public boolean f_19794_;
    public int f_19797_;
    public int f_19802_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19864_;

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean onGround, noGravity;
    private RemovalReason removed;
    private int remainingFireTicks, ticksFrozen;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public abstract Packet<ClientGamePacketListener> m_5654_();

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    // ── Position, motion, rotation ──────────────────────────────────────

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo: position and rotation at once. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20256_(Vec3 motion) {
        this.motion = motion;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Head yaw; a plain entity has no head (living ones do). */
    public float m_6080_() {
        return 0;
    }

    public Vec3 m_20154_() {
        return Vec3.m_82498_(xRot, yRot);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public float m_20205_() {
        return type.getWidth();
    }

    public float m_20206_() {
        return type.getHeight();
    }

    /** The box around the feet position, sized by the type. */
    public AABB getBoundingBox() {
        double h = m_20205_() / 2.0;
        return new AABB(x - h, y, z - h, x + h, y + m_20206_(), z + h);
    }

    public double getEyeY() {
        return y + m_20206_() * 0.85;
    }

    public double m_20280_(Entity other) {
        return m_20182_().m_82557_(other.m_20182_());
    }

    /** Rendered within 64 box sizes. */
    public boolean m_6783_(double distanceSqr) {
        double size = (m_20205_() * 2 + m_20206_()) / 3.0 * 64.0;
        return distanceSqr < size * size;
    }

    /**
     * Moves by {@code delta}, landing on the first collision top crossed when moving down (motion y
     * is then zeroed). Only vertical collision is resolved.
     */
    protected void move(Vec3 delta) {
        double nx = x + delta.f_82479_, ny = y + delta.f_82480_, nz = z + delta.f_82481_;
        double floor = delta.f_82480_ <= 0 ? floorBetween(nx, y, ny, nz) : Double.NaN;
        onGround = !Double.isNaN(floor);
        if (onGround) {
            ny = floor;
            motion = new Vec3(motion.f_82479_, 0, motion.f_82481_);
        }
        m_6034_(nx, ny, nz);
    }

    /** Highest collision top between {@code top} and {@code bottom} at (x, z), or NaN. */
    private double floorBetween(double x, double top, double bottom, double z) {
        int bx = Mth.m_14107_(x), bz = Mth.m_14107_(z);
        for (int by = Mth.m_14107_(top); by >= Mth.m_14107_(bottom - 1.0E-7); by--) {
            BlockPos pos = new BlockPos(bx, by, bz);
            VoxelShape shape = level.m_8055_(pos).m_60812_(level, pos);
            if (shape.m_83281_()) continue;
            double surface = by + shape.m_83297_(Direction.Axis.Y);
            if (surface <= top + 1.0E-7 && surface >= bottom - 1.0E-7) return surface;
        }
        return Double.NaN;
    }

    // ── Life cycle ──────────────────────────────────────────────────────

    /** One tick: burning. Subclasses add their own behaviour. */
    public void m_8119_() {
        baseTick();
    }

    protected void baseTick() {
        if (remainingFireTicks > 0) {
            // Unlike Minecraft, fire immunity is not checked here, so every burning entity takes
            // the fire damage once every 20 ticks.
            if (!level.f_46443_ && remainingFireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
            remainingFireTicks--;
        }
    }

    public boolean m_6084_() {
        return removed == null;
    }

    public boolean isRemoved() {
        return removed != null;
    }

    public void remove(RemovalReason reason) {
        if (removed == null) removed = reason;
    }

    public void m_146870_() {
        remove(RemovalReason.DISCARDED);
    }

    /** Host-only: the synched data (getEntityData), for the server level's tracking. */
    public SynchedEntityData entityData() {
        return f_19804_;
    }

    /** Called by SynchedEntityData when a value changes; a plain entity does not react. */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    /** Called by a client level when it drops this entity; nothing to do for a plain entity. */
    public void m_142036_() {
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_5833_() {
        return false;
    }

    /** Teams decide alliance; the stand-in has no teams. */
    public boolean m_7307_(Entity other) {
        return false;
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    // ── Damage, fire, freezing ──────────────────────────────────────────

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** A plain entity takes no damage; it only notes the hit. */
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, no invulnerability check comes first, so every source marks the hit
        // before false is returned.
        f_19864_ = true;
        return false;
    }

    public void m_20254_(int seconds) {
        // Keeps the longer of the current and new burn time, as Minecraft does, but without
        // Minecraft's shortening by fire-protection enchantments on living entities.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public int m_146888_() {
        return ticksFrozen;
    }

    public void m_146917_(int ticks) {
        ticksFrozen = ticks;
    }

    public int m_146891_() {
        return 140;
    }

    // ── Data ────────────────────────────────────────────────────────────

    /** Forge's per-entity data; saved as "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", numbers((byte) 6, x, y, z));
        tag.m_128365_("Motion", numbers((byte) 6, motion.f_82479_, motion.f_82480_, motion.f_82481_));
        tag.m_128365_("Rotation", numbers((byte) 5, yRot, xRot));
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("TicksFrozen", ticksFrozen);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("NoGravity", noGravity);
        // The UUID is stored as two longs under UUIDMost and UUIDLeast, unlike Minecraft, which
        // saves it as one int-array tag named UUID.
        tag.m_128356_("UUIDMost", uuid.getMostSignificantBits());
        tag.m_128356_("UUIDLeast", uuid.getLeastSignificantBits());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag mot = tag.m_128437_("Motion", 6);
        ListTag rot = tag.m_128437_("Rotation", 5);
        m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        // Motion is taken as read; Minecraft zeroes any motion component larger than 10 and
        // rejects a non-finite position or rotation, which this stub does not.
        motion = new Vec3(mot.m_128772_(0), mot.m_128772_(1), mot.m_128772_(2));
        yRot = (float) rot.m_128772_(0);
        xRot = (float) rot.m_128772_(1);
        remainingFireTicks = tag.m_128451_("Fire");
        ticksFrozen = tag.m_128451_("TicksFrozen");
        onGround = tag.m_128471_("OnGround");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("UUIDMost")) uuid = new UUID(tag.m_128454_("UUIDMost"), tag.m_128454_("UUIDLeast"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    private static ListTag numbers(byte type, double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(new NumericTag(type, type == 5 ? (Number) (float) v : (Number) v));
        return list;
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER }
}
