package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's menu slot: one index of a list of stacks that it reads and writes. */
public class Slot {
    private final List<ItemStack> container;
    private final int index;

    public Slot(final List<ItemStack> container, final int index) {
        this.container = container;
        this.index = index;
    }

    public ItemStack getItem() { return container.get(index); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public void set(final ItemStack stack) { container.set(index, stack); }
    /**
     * Empty here; Minecraft marks the container changed.
     */
    public void setChanged() {}
    public void onTake(final Player player, final ItemStack stack) {}
    public boolean mayPlace(final ItemStack stack) { return true; }
    public boolean mayPickup(final Player player) { return true; }
}
