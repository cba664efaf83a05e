// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (the real one cannot be had here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block in a particular state; here a block and its shape. */
public class BlockState {
    private final Block block;
    private final VoxelShape shape;

    /** Host-only constructor (made by Block). */
    public BlockState(Block block, VoxelShape shape) {
        this.block = block;
        this.shape = shape;
    }

    /** Air: a block without any shape. */
    public boolean m_60795_() {
        return shape.m_83281_();
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return shape;
    }

    /** Host-only: the block. */
    public Block getBlock() {
        return block;
    }
}
