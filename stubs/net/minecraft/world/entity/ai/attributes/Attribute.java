// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute (the real one cannot be had here).
package net.minecraft.world.entity.ai.attributes;

/** A numeric entity attribute kind, named by its description id. */
public class Attribute {
    private final String descriptionId;

    protected Attribute(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
