package com.bk.arts.vfx;

import static com.bk.arts.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.art.ArtAnimations;
import com.bk.arts.config.ArtConfig;
import com.bk.arts.vfx.effect.Art;
import com.bk.arts.vfx.effect.ArtOrigin;
import com.bk.arts.vfx.entity.SpikeEntity;
import com.bk.arts.vfx.entity.SurgeEntity;
import com.bk.arts.vfx.flight.FlightPacket;
import com.bk.arts.vfx.flight.PageSpells;
import com.bk.arts.vfx.flight.School;
import com.bk.arts.vfx.flight.SkillFx;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** Art effects, flights, spikes and their drawing on the client. */
class VfxEffectsTest {
    private ServerLevel level;
    private ClientLevel client;

    @BeforeEach
    void setUp() {
        start();
        level = server.overworld();
        client = Minecraft.m_91087_().f_91073_;
    }

    private static List<SpikeEntity> spikes(Level in) {
        // Spikes already removed are not counted.
        return in.entities().stream().filter(e -> e instanceof SpikeEntity && !e.isRemoved()).map(e -> (SpikeEntity) e).toList();
    }

    /**
     * The switch is set at run time; callers put it back in a finally so it does not leak into
     * later tests.
     */
    @SuppressWarnings("unchecked")
    private static void particlesOff(boolean off) {
        ((ForgeConfigSpec.ConfigValue<Boolean>) ArtConfig.SPEC.getValues().get("disableParticles")).set(off);
    }

    /** A scheduled STORMCALL plays on its due tick (particles, sounds) and its bolts hurt the mob; an unknown name plays nothing and is logged. */
    @Test
    void scheduledEffectPlaysOnDueTickUnknownIsLogged() {
        Zombie zombie = mob(4);
        // System.err is swapped only around the unknown name and restored in finally, so only that
        // call's log is caught.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            ArtEffects.schedule(player, "NO_SUCH_ART", 2f, 0, 0);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("NO_SUCH_ART"));
        // Nothing is out after 3 ticks; the fourth tick plays it.
        ArtEffects.schedule(player, "STORMCALL", 2f, 3, 0);
        tick(3);
        assertTrue(level.sentParticles.isEmpty() && level.playedSounds.isEmpty());
        tick(1);
        assertFalse(level.sentParticles.isEmpty());
        assertFalse(level.playedSounds.isEmpty());
        // 30 more ticks give the bolts time to land.
        tick(30);
        assertTrue(zombie.getHealth() < 20f);
    }

    /** A shot flies (mirrored on the client), stops at the first mob, runs its impact, and its landing is drawn on the client. */
    @Test
    void shotHitsFirstTargetAndLandingDrawsOnClient() {
        Zombie first = mob(5), behind = mob(8);
        Vec3[] landed = {null};
        // The shot starts at z 1 heading +z; after one tick it is at z 2.
        SurgeEntity shot = SkillFx.shot(level, player, SkillFx.spear(School.FIRE), new Vec3(0.5, 1, 1),
                new Vec3(0, 0, 1), 1f, 12, 4f, at -> landed[0] = at);
        tick(1);
        assertEquals(2.0, shot.m_20189_(), 1e-6);
        assertEquals(shot.m_20182_(), client.getEntity(shot.m_19879_()).m_20182_());
        // Waits at most 20 more ticks for the landing callback.
        for (int i = 0; i < 20 && landed[0] == null; i++) tick(1);
        Vec3 at = landed[0];
        assertNotNull(at);
        // The first mob loses 4 and the one behind loses nothing, so the shot stops at the first
        // mob.
        assertEquals(16f, first.getHealth());
        assertEquals(20f, behind.getHealth());
        // Compared with == on the landing point, so the client must draw at exactly that point.
        assertTrue(client.particles().stream().anyMatch(p -> p.x() == at.f_82479_ && p.y() == at.f_82480_ && p.z() == at.f_82481_));
        // One more tick and the client has dropped its copy of the shot.
        tick(1);
        assertNull(client.getEntity(shot.m_19879_()));
    }

    /** WAVE_OF_RIME plants spike rows that rise, hold and go, hits the mob once; the spikes are mirrored on the client and draw there. */
    @Test
    void travellingWavePlantsSpikesMirroredOnClient() {
        Zombie zombie = mob(4);
        ArtEffects.play(player, Art.WAVE_OF_RIME, 3f);
        SpikeEntity first = null;
        List<Float> extents = new ArrayList<>();
        int most = 0;
        // 80 ticks are enough for the whole wave to rise and go.
        for (int t = 0; t < 80; t++) {
            tick(1);
            List<SpikeEntity> served = spikes(level);
            // On every tick the client holds as many live spikes as the server.
            assertEquals(served.size(), spikes(client).size());
            most = Math.max(most, served.size());
            if (first == null && !served.isEmpty()) {
                first = served.get(0);
                assertEquals("minecraft:packed_ice", ((SpikeEntity) client.getEntity(first.m_19879_())).blockId());
            }
            // The first spike's extent while it lives: below 1 rising, 1 at full height, below 1
            // sinking.
            if (first != null && !first.isRemoved()) extents.add(first.extent());
        }
        assertTrue(most > 4);
        assertTrue(spikes(level).isEmpty() && spikes(client).isEmpty());
        assertTrue(extents.get(0) < 1f && extents.contains(1f) && extents.get(extents.size() - 1) < 1f);
        // 20 - 17: the wave hurt the mob once, for 3.
        assertEquals(17f, zombie.getHealth());
        assertTrue(client.particles().stream().anyMatch(p -> p.options() instanceof BlockParticleOption b
                && b.getState().getBlock() == Blocks.PACKED_ICE));
    }

    /** Rule: VfxDensity scales counts, thins count-0 particles by chance, restores nested factors; the config switch turns all off, client drawing too. */
    @Test
    void densityThinsAndSwitchTurnsOff() {
        VfxDensity.withFactor(0.5, () -> {
            // Factor 0 nested in 0.5 drops this send, and 0.5 is in force again for the next
            // lines.
            VfxDensity.withFactor(0.0, () -> VfxDensity.send(level, ParticleTypes.f_123755_, 0, 1, 0, 0, 0, 1, 0, 1));
            VfxDensity.send(level, ParticleTypes.f_123755_, 0, 1, 0, 10, 0, 0, 0, 0);
            for (int i = 0; i < 400; i++) VfxDensity.send(level, ParticleTypes.f_123755_, 0, 1, 0, 0, 0, 1, 0, 1);
        });
        // A count of 10 at factor 0.5 becomes 5.
        assertEquals(5, level.sentParticles.get(0).count());
        // The 400 count-0 sends pass by chance at 0.5, about 200; the bounds 121 to 279 leave room
        // for chance.
        assertTrue(level.sentParticles.size() - 1 > 120 && level.sentParticles.size() - 1 < 280);
        // With the switch on, neither direct sends nor landings send particles, and the client
        // draws none.
        particlesOff(true);
        try {
            int sent = level.sentParticles.size();
            VfxDensity.send(level, ParticleTypes.f_123755_, 0, 1, 0, 10, 0, 0, 0, 0);
            FlightPacket.landing(level, SkillFx.spear(School.FIRE), new Vec3(0.5, 1, 3), new Vec3(0, 1, 0), false);
            assertEquals(sent, level.sentParticles.size());
            assertTrue(client.particles().isEmpty());
        } finally {
            particlesOff(false);
        }
    }

    /** Rule: ArtOrigin frames nest (inner origin, outer pitch kept), are restored even after a throw, and ground() lies under the pinned origin. */
    @Test
    void artOriginNests() {
        Vec3 outer = new Vec3(3, 2, 3), inner = new Vec3(5, 1, 5);
        ArtOrigin.castFrom(outer, 10f, () -> {
            // The inner frame throws; the lines after it check that the outer frame came back
            // anyway.
            assertThrows(IllegalStateException.class, () -> ArtOrigin.castFrom(inner, () -> {
                assertEquals(inner, ArtOrigin.current());
                // The inner frame is made without a pitch and keeps the outer 10.
                assertEquals(10f, ArtOrigin.currentPitch());
                throw new IllegalStateException();
            }));
            assertEquals(outer, ArtOrigin.current());
            // Here ground takes the pinned origin (3, 2, 3) down to (3, 0, 3), keeping x and z.
            assertEquals(new Vec3(3, 0, 3), ArtOrigin.ground(player));
        });
        // Outside every frame there is no origin, and pitch is 0.
        assertNull(ArtOrigin.current());
        assertEquals(0f, ArtOrigin.currentPitch());
    }

    /** Rule: PageSpells reads its rows from the shipped file; the meteor row is there, an unknown row is null. */
    @Test
    void pageSpellLookups() {
        assertEquals(School.FIRE, PageSpells.row("meteor").spec().school());
        // meteor's pool column reads 3.
        assertEquals(3f, PageSpells.row("meteor").f("pool", 0));
        assertEquals(School.FROST, PageSpells.row("m_thrust_frost").spec().school());
        assertNull(PageSpells.row("m_no_such_row"));
    }

    /** A vacuum slash played on the server draws blade particles on the client between 0.2 s and 1.0 s only. */
    @Test
    void vacuumBladeDrawsOnClient() {
        EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class).playAnimationSynchronized(ArtAnimations.VACUUM_SLASH, 0f);
        // At 20 ticks a second, 0.2 s is 4 ticks and 1.0 s is 20 ticks. Nothing shows at 3 ticks,
        // something by 20, and the 10 ticks after add nothing.
        tick(3);
        assertTrue(client.particles().isEmpty());
        tick(17);
        int drawn = client.particles().size();
        assertTrue(drawn > 0);
        tick(10);
        assertEquals(drawn, client.particles().size());
    }

    /** The vortex clip declares its trail through TRAIL_EFFECT, tinted gold on the client tick. */
    @Test
    void vortexTrailDeclaredGold() {
        // One tick first, since the gold tint is applied on the client tick.
        tick(1);
        TrailInfo trail = ArtAnimations.VORTEX_ATTACK.get().getProperty(ClientAnimationProperties.TRAIL_EFFECT).orElseThrow().get(0);
        assertEquals("Tool_R", trail.joint());
        assertEquals(-2.4, trail.end().f_82481_, 1e-6);
        assertArrayEquals(new float[] {1f, 0.9f, 0.55f}, new float[] {trail.r(), trail.g(), trail.b()});
    }
}
