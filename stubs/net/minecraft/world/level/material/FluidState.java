package net.minecraft.world.level.material;

/** Stand-in for Minecraft's fluid state: the fluid in a block and whether it is a source. */
public record FluidState(Fluid type, boolean source) {
    public static final FluidState EMPTY = new FluidState(Fluids.EMPTY, false);

    public Fluid getType() { return type; }
    public boolean isSource() { return source; }
}
