package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's block entity: the data components it takes from and gives back to an item. */
public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public BlockEntity(final BlockPos pos, final BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getBlockPos() { return pos; }
    public BlockState getBlockState() { return state; }
    public Map<DataComponentType<?>, Object> collectComponents() { return Map.copyOf(components); }
    public void applyComponentsFromItemStack(final ItemStack stack) { components.putAll(stack.getComponents()); }
}
