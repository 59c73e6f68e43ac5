package com.spydnel.backpacks.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the Backpacks mod's placed backpack entity, which keeps the backpack's contents. */
public class BackpackBlockEntity extends BlockEntity {
    public BackpackBlockEntity(final BlockPos pos, final BlockState state) { super(pos, state); }
}
