/*
 * A short-lived decorative entity: a block shard that rises, stands and sinks. Its shape and
 * timing go into synced entity data, so the client steps through the same phases with its own age
 * counter. Each tick it grows older and is removed once its age reaches rise plus hold plus sink.
 * On the client, while particles are enabled, it scatters particles of its block along a leaning
 * axis whose visible length follows extent(). Save and load keep every synced field plus tilt and
 * age.
 */
package com.bk.arts.vfx.entity;

import com.bk.arts.config.ArtConfig;
import com.bk.arts.vfx.registry.WAEntities;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A shard of a block standing out of the ground: it rises over {@code rise}
 * ticks, stands {@code hold} ticks, sinks over {@code sink} ticks, then goes.
 * It leans {@code lean} degrees towards {@code facing} (yaw, degrees), is
 * skewed sideways by {@code skew} and turned {@code tilt} about its own axis.
 * The client draws it as particles of its block.
 */
public class SpikeEntity extends Entity {

    /**
     * The shard's block id, synced as a string; the client looks it up through blockOf, which
     * falls back to stone for an unknown id.
     */
    private static final EntityDataAccessor<String>  BLOCK  = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135030_);
    /** 1 for a slender needle, 0 for a thick shard. */
    private static final EntityDataAccessor<Byte>    NEEDLE = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135027_);
    /** Fraction of the shard under the ground. */
    private static final EntityDataAccessor<Float>   BURIED = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Scales both the shard's length (2.2 times for a needle, 1.2 for a shard) and its thickness
     * (0.12 or 0.3 times).
     */
    private static final EntityDataAccessor<Float>   SIZE   = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Yaw in degrees; drawShard turns it into the forward vector (-sin, 0, cos).
     */
    private static final EntityDataAccessor<Float>   FACING = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   LEAN   = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   SKEW   = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * RISE, HOLD and SINK are phase lengths in ticks, and their sum is the lifetime; the defaults
     * 2, 20 and 6 give 28 ticks.
     */
    private static final EntityDataAccessor<Integer> RISE   = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> HOLD   = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SINK   = SynchedEntityData.m_135353_(SpikeEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Kept on this side and in save data only; it is not synced data.
     */
    private float tilt;
    /**
     * Ticks lived; it is raised at the start of each tick, before the lifetime check and drawing.
     */
    private int age;

    public SpikeEntity(EntityType<? extends SpikeEntity> type, Level level) {
        super(type, level);
    }

    public SpikeEntity(Level level, double x, double y, double z, float size, float tilt, float facing, float lean,
                       float skew, int rise, int hold, int sink) {
        this(WAEntities.SPIKE.get(), level);
        m_6034_(x, y, z);
        this.tilt = tilt;
        this.f_19804_.m_135381_(SIZE, size);
        this.f_19804_.m_135381_(FACING, facing);
        this.f_19804_.m_135381_(LEAN, lean);
        this.f_19804_.m_135381_(SKEW, skew);
        // Rise and sink are clamped to at least 1 because extent() divides by them; hold may be 0.
        this.f_19804_.m_135381_(RISE, Math.max(1, rise));
        this.f_19804_.m_135381_(HOLD, Math.max(0, hold));
        this.f_19804_.m_135381_(SINK, Math.max(1, sink));
    }

    /** The block the shard is made of, e.g. {@code "minecraft:deepslate"}. */
    public void setBlockId(String blockId) {
        this.f_19804_.m_135381_(BLOCK, blockId);
    }

    public void setNeedle(boolean needle) {
        this.f_19804_.m_135381_(NEEDLE, (byte) (needle ? 1 : 0));
    }

    public void setBuried(float fraction) {
        this.f_19804_.m_135381_(BURIED, Math.max(0f, Math.min(1f, fraction)));
    }

    public String blockId() {
        return this.f_19804_.m_135370_(BLOCK);
    }

    public boolean isNeedle() {
        return this.f_19804_.m_135370_(NEEDLE) != 0;
    }

    public float buried() {
        return this.f_19804_.m_135370_(BURIED);
    }

    /** How far out of the ground the shard stands now: 0 to 1 while rising, 1 held, down to 0 sinking. */
    public float extent() {
        int rise = this.f_19804_.m_135370_(RISE), hold = this.f_19804_.m_135370_(HOLD);
        int sink = this.f_19804_.m_135370_(SINK);
        // Example with rise 2, hold 8 and sink 5: age 1 gives 0.5, ages 2 to 9 give 1, age 10
        // gives 1 - 1/5 = 0.8, and age 14 gives 0. The +1 makes the first sinking tick already
        // fall below full height.
        if (age < rise) return (float) age / rise;
        if (age < rise + hold) return 1f;
        return Math.max(0f, 1f - (float) (age - rise - hold + 1) / sink);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        age++;
        // Recomputed from synced data each tick, so both sides reach the end at the same age; in
        // the example above the entity is removed at age 15.
        int life = this.f_19804_.m_135370_(RISE) + this.f_19804_.m_135370_(HOLD) + this.f_19804_.m_135370_(SINK);
        if (age >= life) {
            m_146870_();
            return;
        }
        // Drawing happens only on the client and only while the config allows particles; the
        // server just ages the entity and removes it.
        if (m_9236_().f_46443_ && !ArtConfig.disableParticles()) drawShard();
    }

    /** A few particles of the block along the visible part of the shard's axis. */
    private void drawShard() {
        Block block = blockOf(blockId());
        BlockParticleOption bits = new BlockParticleOption(ParticleTypes.f_123794_, block.m_49966_());
        float size = this.f_19804_.m_135370_(SIZE);
        // Example: a needle of size 1 at full extent is 2.2 long, and with buried 0.25 only 1.65
        // of it shows.
        double length = size * (isNeedle() ? 2.2 : 1.2) * extent();
        double shown = length * (1 - buried());
        double yaw = Math.toRadians(this.f_19804_.m_135370_(FACING));
        double lean = Math.toRadians(this.f_19804_.m_135370_(LEAN));
        double skew = Math.toRadians(this.f_19804_.m_135370_(SKEW));
        Vec3 fwd = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        // The forward vector turned a quarter turn in the horizontal plane, so skew leans the
        // shard sideways.
        Vec3 side = new Vec3(-fwd.f_82481_, 0, fwd.f_82479_);
        // The axis is cos(lean) up, plus sin(lean) forward, plus sin(skew) sideways; with lean and
        // skew both 0 it points straight up. A nonzero skew makes it slightly longer than one.
        Vec3 axis = new Vec3(0, Math.cos(lean), 0).m_82549_(fwd.m_82490_(Math.sin(lean))).m_82549_(side.m_82490_(Math.sin(skew)));
        double thick = size * (isNeedle() ? 0.12 : 0.3);
        // About two particles per block of visible length, and never fewer than one: a shown
        // length of 1.65 gives ceil(3.3) = 4 particles.
        int n = Math.max(1, (int) Math.ceil(shown * 2));
        for (int i = 0; i < n; i++) {
            double along = m_9236_().f_46441_.m_188500_() * shown;
            // Each particle sits at a random point along the visible axis, jittered by up to half
            // the thickness on x and z.
            Vec3 p = m_20182_().m_82549_(axis.m_82490_(along))
                    .m_82520_((m_9236_().f_46441_.m_188500_() - 0.5) * thick, 0, (m_9236_().f_46441_.m_188500_() - 0.5) * thick);
            m_9236_().m_7106_(bits, p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0);
        }
    }

    /** The block of an id such as {@code "minecraft:stone"}; stone when it is unknown. */
    private static Block blockOf(String id) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
        return block != null ? block : Blocks.f_50069_;
    }

    @Override
    protected void m_8097_() {
        // The starting values before any setter or load runs: a thick stone shard of size 1 with
        // timings 2, 20 and 6.
        this.f_19804_.m_135372_(BLOCK, "minecraft:stone");
        this.f_19804_.m_135372_(NEEDLE, (byte) 0);
        this.f_19804_.m_135372_(BURIED, 0f);
        this.f_19804_.m_135372_(SIZE, 1f);
        this.f_19804_.m_135372_(FACING, 0f);
        this.f_19804_.m_135372_(LEAN, 0f);
        this.f_19804_.m_135372_(SKEW, 0f);
        this.f_19804_.m_135372_(RISE, 2);
        this.f_19804_.m_135372_(HOLD, 20);
        this.f_19804_.m_135372_(SINK, 6);
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        // Rise and sink are clamped to at least 1 again, as in the constructor. Restoring the age
        // lets a reloaded shard resume its phase.
        setBlockId(nbt.m_128461_("Block"));
        setNeedle(nbt.m_128471_("Slender"));
        setBuried(nbt.m_128457_("Buried"));
        this.f_19804_.m_135381_(SIZE, nbt.m_128457_("Size"));
        this.f_19804_.m_135381_(FACING, nbt.m_128457_("Facing"));
        this.f_19804_.m_135381_(LEAN, nbt.m_128457_("Lean"));
        this.f_19804_.m_135381_(SKEW, nbt.m_128457_("Skew"));
        this.f_19804_.m_135381_(RISE, Math.max(1, nbt.m_128451_("Rise")));
        this.f_19804_.m_135381_(HOLD, nbt.m_128451_("Hold"));
        this.f_19804_.m_135381_(SINK, Math.max(1, nbt.m_128451_("Sink")));
        this.tilt = nbt.m_128457_("Tilt");
        this.age = nbt.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        // These keys must match the ones read in the load method above.
        nbt.m_128359_("Block", blockId());
        nbt.m_128379_("Slender", isNeedle());
        nbt.m_128350_("Buried", buried());
        nbt.m_128350_("Size", this.f_19804_.m_135370_(SIZE));
        nbt.m_128350_("Facing", this.f_19804_.m_135370_(FACING));
        nbt.m_128350_("Lean", this.f_19804_.m_135370_(LEAN));
        nbt.m_128350_("Skew", this.f_19804_.m_135370_(SKEW));
        nbt.m_128405_("Rise", this.f_19804_.m_135370_(RISE));
        nbt.m_128405_("Hold", this.f_19804_.m_135370_(HOLD));
        nbt.m_128405_("Sink", this.f_19804_.m_135370_(SINK));
        nbt.m_128350_("Tilt", tilt);
        nbt.m_128405_("Age", age);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's entity spawning packet to create the entity on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
