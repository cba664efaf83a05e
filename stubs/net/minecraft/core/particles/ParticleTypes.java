// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes (the real one cannot be had here).
package net.minecraft.core.particles;

/** The vanilla particle types the mod shows. */
public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    public static final SimpleParticleType f_123756_ = simple("lava");
    public static final SimpleParticleType f_123760_ = simple("portal");
    public static final SimpleParticleType f_123765_ = simple("squid_ink");
    public static final SimpleParticleType f_123766_ = simple("sweep_attack");
    public static final SimpleParticleType f_123777_ = simple("campfire_cosy_smoke");
    public static final SimpleParticleType f_123784_ = simple("crimson_spore");
    public static final SimpleParticleType f_123789_ = simple("reverse_portal");
    public static final SimpleParticleType f_123790_ = simple("white_ash");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("minecraft:block");
    public static final SimpleParticleType f_123796_ = simple("cloud");
    public static final SimpleParticleType f_123810_ = simple("end_rod");
    public static final SimpleParticleType f_123812_ = simple("explosion_emitter");
    public static final SimpleParticleType f_123813_ = simple("explosion");
    public static final SimpleParticleType f_175821_ = simple("snowflake");
    public static final SimpleParticleType f_175830_ = simple("electric_spark");
    public static final SimpleParticleType f_175834_ = simple("small_flame");
    public static final SimpleParticleType f_235898_ = simple("sculk_soul");
    public static final SimpleParticleType f_235902_ = simple("sonic_boom");

    private ParticleTypes() {}

    /**
     * Builds a bare type named by its id and registers nothing, whereas Minecraft's ParticleTypes
     * registers each type in the particle type registry; only the types listed here exist.
     */
    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType("minecraft:" + name);
    }
}
