package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Stand-in for Minecraft's block: whether placing replaces it, the fluid it holds, and its item. */
public class Block {
    public final boolean replaceable;
    public final FluidState fluid;

    public Block(final boolean replaceable, final FluidState fluid) {
        this.replaceable = replaceable;
        this.fluid = fluid;
    }

    public BlockState defaultBlockState() { return new BlockState(this, Map.of()); }

    /**
     * Null here, unlike Minecraft's block item.
     */
    public Item asItem() { return null; }
}
