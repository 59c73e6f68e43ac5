package com.spydnel.backpacks.registry;

import com.spydnel.backpacks.blocks.BackpackBlock;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

/** Stand-in for the Backpacks mod's block registry. */
public final class BPBlocks {
    private static final Block BACKPACK_BLOCK = new BackpackBlock();
    public static final Supplier<Block> BACKPACK = () -> BACKPACK_BLOCK;
}
