package com.bk.arts.vfx.flight;

import com.bk.arts.network.ArtNetwork;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A flight drawing sent from the server to the players near it, who draw it
 * through {@link Flight}. Each kind carries its whole {@link FlightSpec}, two
 * vectors (a position and a direction or end point) and its own numbers.
 */
public final class FlightPacket {

    /** What a packet draws. */
    enum Kind { LANDING, LAUNCH, SURGE, PILLAR, STORM, FIELD, SLASH, HAND, BEAM, BEAM_END }

    /** Players within this many blocks of the position receive the packet. */
    private static final double RANGE = 64.0;
    private static final int[] NO_INTS = {};
    private static final float[] NO_FLOATS = {};

    final Kind kind;
    @Nullable final FlightSpec spec;
    final Vec3 a, b;
    final int[] ints;
    final float[] floats;
    final boolean flag;

    FlightPacket(Kind kind, @Nullable FlightSpec spec, Vec3 a, Vec3 b, int[] ints, float[] floats, boolean flag) {
        this.kind = kind;
        this.spec = spec;
        this.a = a;
        this.b = b;
        this.ints = ints;
        this.floats = floats;
        this.flag = flag;
    }

    // ── Senders (server) ────────────────────────────────────────────────

    /** A landing burst at {@code at}, opening along {@code heading}; {@code air} leaves out the ground parts. */
    public static void landing(ServerLevel level, FlightSpec spec, Vec3 at, Vec3 heading, boolean air) {
        send(level, new FlightPacket(Kind.LANDING, spec, at, heading, NO_INTS, NO_FLOATS, air));
    }

    /** The flash of a flight leaving {@code start} along {@code dir}. */
    public static void launch(ServerLevel level, FlightSpec spec, Vec3 start, Vec3 dir) {
        send(level, new FlightPacket(Kind.LAUNCH, spec, start, dir, NO_INTS, NO_FLOATS, false));
    }

    /** An eruption standing up from the ground: rises, holds and sinks over those ticks. */
    public static void surge(ServerLevel level, FlightSpec spec, Vec3 at, int rise, int hold, int sink, float scale) {
        surge(level, spec, at, Vec3.f_82478_, rise, hold, sink, scale);
    }

    /** An eruption leaning along {@code heading}. */
    public static void surge(ServerLevel level, FlightSpec spec, Vec3 at, Vec3 heading, int rise, int hold,
                             int sink, float scale) {
        send(level, new FlightPacket(Kind.SURGE, spec, at, heading, new int[] {rise, hold, sink},
                new float[] {scale}, false));
    }

    /** A column of fire {@code height} blocks tall. */
    public static void pillar(ServerLevel level, Vec3 at, float height) {
        send(level, new FlightPacket(Kind.PILLAR, null, at, Vec3.f_82478_, NO_INTS, new float[] {height}, false));
    }

    /** A whirl {@code girth} tall and {@code reach} wide of {@code phyllaries} arms, turning {@code turn}
     *  radians a tick and drifting along {@code dir} at {@code speed} for {@code life} ticks. */
    public static void storm(ServerLevel level, FlightSpec spec, Vec3 at, Vec3 dir, int life, float girth,
                             float reach, float speed, int phyllaries, float turn) {
        send(level, new FlightPacket(Kind.STORM, spec, at, dir, new int[] {life, phyllaries},
                new float[] {girth, reach, speed, turn}, false));
    }

    /** A ground field scripted by {@code type} (see {@link SkillFx#field}) over {@code len} ticks. */
    public static void field(ServerLevel level, FlightSpec spec, Vec3 at, int type, int len, float radius,
                             float scale, float p1, float p2, boolean slabs) {
        send(level, new FlightPacket(Kind.FIELD, spec, at, Vec3.f_82478_, new int[] {type, len},
                new float[] {radius, scale, p1, p2}, slabs));
    }

    /** A slash swept {@code sweep} radians about {@code pivot} across {@code fwd}, {@code ticks} ticks a
     *  pass at {@code rate} particles a tick; not {@code single} sweeps back as well. */
    public static void slash(ServerLevel level, FlightSpec spec, Vec3 pivot, Vec3 fwd, float sweep, float reach,
                             int ticks, int rate, float scale, boolean single) {
        send(level, new FlightPacket(Kind.SLASH, spec, pivot, fwd, new int[] {ticks, rate},
                new float[] {sweep, reach, scale}, single));
    }

    /** A jet out of the hand along {@code dir} for {@code ticks} ticks. */
    public static void hand(ServerLevel level, FlightSpec spec, Vec3 from, Vec3 dir, int ticks) {
        send(level, new FlightPacket(Kind.HAND, spec, from, dir, new int[] {ticks}, NO_FLOATS, false));
    }

    /** The beam of entity {@code owner}: re-sending it moves the one beam that caster has. */
    public static void beam(ServerLevel level, int owner, FlightSpec spec, Vec3 from, Vec3 to, float width) {
        send(level, new FlightPacket(Kind.BEAM, spec, from, to, new int[] {owner}, new float[] {width}, false));
    }

    /** Ends the beam of entity {@code owner}. */
    public static void beamEnd(ServerLevel level, int owner, Vec3 at) {
        send(level, new FlightPacket(Kind.BEAM_END, null, at, Vec3.f_82478_, new int[] {owner}, NO_FLOATS, false));
    }

    private static void send(ServerLevel level, FlightPacket packet) {
        ArtNetwork.CHANNEL.send(PacketDistributor.NEAR.with(PacketDistributor.TargetPoint.p(
                packet.a.f_82479_, packet.a.f_82480_, packet.a.f_82481_, RANGE, level.m_46472_())), packet);
    }

    // ── Codec ───────────────────────────────────────────────────────────

    public static void encode(FlightPacket p, FriendlyByteBuf buf) {
        buf.writeByte(p.kind.ordinal());
        buf.writeBoolean(p.spec != null);
        if (p.spec != null) writeSpec(p.spec, buf);
        writeVec(p.a, buf);
        writeVec(p.b, buf);
        buf.writeByte(p.ints.length);
        for (int i : p.ints) buf.writeInt(i);
        buf.writeByte(p.floats.length);
        for (float f : p.floats) buf.writeFloat(f);
        buf.writeBoolean(p.flag);
    }

    public static FlightPacket decode(FriendlyByteBuf buf) {
        Kind kind = Kind.values()[buf.readByte()];
        FlightSpec spec = buf.readBoolean() ? readSpec(buf) : null;
        Vec3 a = readVec(buf), b = readVec(buf);
        int[] ints = new int[buf.readByte()];
        for (int i = 0; i < ints.length; i++) ints[i] = buf.readInt();
        float[] floats = new float[buf.readByte()];
        for (int i = 0; i < floats.length; i++) floats[i] = buf.readFloat();
        return new FlightPacket(kind, spec, a, b, ints, floats, buf.readBoolean());
    }

    /** Draws the packet on the client. */
    public static void handle(FlightPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) Flight.draw(p);
        });
        ctx.get().setPacketHandled(true);
    }

    private static void writeSpec(FlightSpec s, FriendlyByteBuf buf) {
        buf.writeByte(s.school().ordinal());
        buf.writeByte(s.tier().ordinal());
        buf.writeFloat(s.L());
        buf.writeFloat(s.bodyL());
        buf.writeFloat(s.rw());
        buf.writeInt(s.ribbon());
        buf.writeFloat(s.trail());
        buf.writeInt(s.burst());
        buf.writeInt(s.rays());
        buf.writeFloat(s.smokeMul());
        buf.writeFloat(s.pool());
        buf.writeFloat(s.pillar());
        buf.writeFloat(s.after());
        buf.writeInt(s.afterburn());
        buf.writeFloat(s.shatter());
        buf.writeByte(s.figure().ordinal());
        buf.writeFloat(s.tilt());
        buf.writeFloat(s.roll());
        buf.writeFloat(s.sx());
        buf.writeBoolean(s.streak());
        buf.writeBoolean(s.fxFire());
        buf.writeFloat(s.size());
    }

    private static FlightSpec readSpec(FriendlyByteBuf buf) {
        return new FlightSpec(School.byOrdinal(buf.readByte()), FlightSpec.Tier.byOrdinal(buf.readByte()),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readFloat(),
                buf.readInt(), buf.readInt(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readInt(), buf.readFloat(), FlightSpec.Figure.byOrdinal(buf.readByte()),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readBoolean(),
                buf.readFloat());
    }

    private static void writeVec(Vec3 v, FriendlyByteBuf buf) {
        buf.writeDouble(v.f_82479_);
        buf.writeDouble(v.f_82480_);
        buf.writeDouble(v.f_82481_);
    }

    private static Vec3 readVec(FriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }
}
