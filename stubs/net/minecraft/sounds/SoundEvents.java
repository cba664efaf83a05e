// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (the real one cannot be had here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays. */
public final class SoundEvents {
    public static final SoundEvent f_11687_ = of("entity.arrow.shoot");
    public static final SoundEvent f_11699_ = of("block.bell.use");
    public static final SoundEvent f_11705_ = of("entity.blaze.shoot");
    public static final SoundEvent f_11736_ = of("block.beacon.activate");
    public static final SoundEvent f_11739_ = of("block.beacon.power_select");
    public static final SoundEvent f_11741_ = of("entity.bee.hurt");
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent f_11862_ = of("entity.evoker.cast_spell");
    public static final SoundEvent f_11868_ = of("entity.evoker.prepare_summon");
    public static final SoundEvent f_11874_ = of("item.firecharge.use");
    public static final SoundEvent f_11887_ = of("block.enchantment_table.use");
    public static final SoundEvent f_11892_ = of("entity.dragon_fireball.explode");
    public static final SoundEvent f_11913_ = of("entity.generic.explode");
    public static final SoundEvent f_11983_ = of("block.glass.break");
    public static final SoundEvent f_12054_ = of("entity.illusioner.prepare_mirror");
    public static final SoundEvent f_12089_ = of("entity.lightning_bolt.impact");
    public static final SoundEvent f_12290_ = of("entity.puffer_fish.blow_out");
    public static final SoundEvent f_12317_ = of("entity.player.attack.sweep");
    public static final SoundEvent f_12404_ = of("particle.soul_escape");
    public static final SoundEvent f_12442_ = of("block.stone.break");
    public static final SoundEvent f_12473_ = of("entity.snowball.throw");
    public static final SoundEvent f_12516_ = of("item.trident.return");
    public static final SoundEvent f_12517_ = of("item.trident.riptide_1");
    public static final SoundEvent f_12520_ = of("item.trident.throw");
    public static final SoundEvent f_12521_ = of("item.trident.thunder");
    public static final SoundEvent f_12554_ = of("entity.wither.ambient");
    public static final SoundEvent f_12555_ = of("entity.wither.break_block");
    public static final SoundEvent f_12558_ = of("entity.wither.shoot");
    public static final SoundEvent f_144050_ = of("block.amethyst_cluster.break");
    public static final SoundEvent f_144108_ = of("block.deepslate.break");
    public static final SoundEvent f_144205_ = of("entity.player.hurt_freeze");
    public static final SoundEvent f_144242_ = of("block.amethyst_block.break");
    public static final SoundEvent f_144243_ = of("block.amethyst_block.chime");
    public static final SoundEvent f_144245_ = of("block.amethyst_block.hit");
    public static final SoundEvent f_215712_ = of("block.mud.step");
    public static final SoundEvent f_215740_ = of("block.sculk_catalyst.bloom");
    public static final SoundEvent f_215750_ = of("block.sculk_shrieker.shriek");
    public static final SoundEvent f_215771_ = of("entity.warden.sonic_boom");
    public static final SoundEvent f_215772_ = of("entity.warden.sonic_charge");
    public static final SoundEvent f_276532_ = of("block.amethyst_block.resonate");

    private SoundEvents() {}

    /**
     * Only creates the event, unlike Minecraft's SoundEvents, which also registers each sound in
     * the sound event registry under its id.
     */
    private static SoundEvent of(String id) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
    }
}
