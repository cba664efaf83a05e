// Stand-in for Minecraft's net.minecraft.world.level.block.Block (the real one cannot be had here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block kind with one state (the stand-in has no block properties). */
public class Block {
    private final BlockState defaultState;

    /** Host-only constructor: a block with the given shape (VoxelShape.EMPTY for air-like blocks). */
    public Block(VoxelShape shape) {
        this.defaultState = new BlockState(this, shape);
    }

    public BlockState m_49966_() {
        return defaultState;
    }
}
