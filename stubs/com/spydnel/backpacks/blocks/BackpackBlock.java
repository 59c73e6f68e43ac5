package com.spydnel.backpacks.blocks;

import com.spydnel.backpacks.registry.BPItems;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/** Stand-in for the Backpacks mod's placed backpack: a facing, floating on water, waterlogged. */
public class BackpackBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", Direction.NORTH);
    public static final Property<Boolean> FLOATING = new Property<>("floating", false);
    public static final Property<Boolean> WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public BackpackBlock() { super(false, FluidState.EMPTY); }

    @Override
    public Item asItem() { return BPItems.BACKPACK; }
}
