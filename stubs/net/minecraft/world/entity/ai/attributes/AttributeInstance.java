// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance (the real one cannot be had here).
package net.minecraft.world.entity.ai.attributes;

/** One entity's value of an attribute (no modifiers in the stand-in). */
public class AttributeInstance {
    private final double base;

    public AttributeInstance(Attribute attribute, double base) {
        this.base = base;
    }

    public double m_22135_() {
        return base;
    }
}
