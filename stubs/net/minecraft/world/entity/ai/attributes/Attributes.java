// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes (the real one cannot be had here).
package net.minecraft.world.entity.ai.attributes;

/** The vanilla attributes the mod reads. */
public final class Attributes {
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage");

    private Attributes() {}
}
