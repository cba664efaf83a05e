// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (the real one cannot be had here).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the stand-in world uses; each registers itself as minecraft:name. */
public final class Blocks {
    /** Host-only: air. */
    public static final Block AIR = register("air", VoxelShape.EMPTY);
    public static final Block f_50069_ = register("stone", VoxelShape.BLOCK);
    public static final Block f_152550_ = register("deepslate", VoxelShape.BLOCK);
    /** Host-only: blocks the mod names by id. */
    public static final Block PACKED_ICE = register("packed_ice", VoxelShape.BLOCK);
    public static final Block AMETHYST_BLOCK = register("amethyst_block", VoxelShape.BLOCK);

    private Blocks() {}

    private static Block register(String name, VoxelShape shape) {
        Block block = new Block(shape);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
