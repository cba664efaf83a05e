// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType (the real one cannot be had here).
package net.minecraft.world.item.crafting;

/** The kind of station a recipe belongs to; compared by identity. */
public interface RecipeType<T extends Recipe<?>> {
    /** CRAFTING */
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");
    /** SMITHING */
    RecipeType<SmithingRecipe> f_44113_ = m_44119_("smithing");

    /** register: a new type named {@code minecraft:<id>} */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(String id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}
