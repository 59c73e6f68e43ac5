package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** Stand-in for Minecraft's block state: a block with property values. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(final Block block, final Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }
    public boolean canBeReplaced() { return block.replaceable; }
    /**
     * Only the replaceable tag counts here; Minecraft checks the block's membership of any tag.
     */
    public boolean is(final TagKey<Block> tag) { return tag.equals(BlockTags.REPLACEABLE) && block.replaceable; }

    public <T> BlockState setValue(final Property<T> property, final T value) {
        final Map<Property<?>, Object> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /**
     * A missing property gives its default, where Minecraft throws.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(final Property<T> property) { return (T) values.getOrDefault(property, property.defaultValue()); }

    public FluidState getFluidState() {
        return getValue(BlockStateProperties.WATERLOGGED) ? new FluidState(Fluids.WATER, true) : block.fluid;
    }
}
