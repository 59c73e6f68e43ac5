package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's shared block-state properties. */
public final class BlockStateProperties {
    public static final Property<Boolean> WATERLOGGED = new Property<>("waterlogged", false);
}
