package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** Stand-in for Minecraft's blocks that the host builds its worlds from. */
public final class Blocks {
    public static final Block AIR = new Block(true, FluidState.EMPTY);
    public static final Block STONE = new Block(false, FluidState.EMPTY);
    public static final Block SHORT_GRASS = new Block(true, FluidState.EMPTY);
    public static final Block WATER = new Block(true, new FluidState(Fluids.WATER, true));
}
