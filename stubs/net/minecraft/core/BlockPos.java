package net.minecraft.core;

/** Stand-in for Minecraft's block position: an immutable x, y, z with value equality. */
public record BlockPos(int x, int y, int z) {
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos above() { return above(1); }
    public BlockPos above(final int distance) { return new BlockPos(x, y + distance, z); }
    public BlockPos below() { return above(-1); }
}
