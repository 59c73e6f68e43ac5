package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's container menu: its slots, shift-click and the stack merge it uses. */
public abstract class AbstractContainerMenu {
    protected final NonNullList<Slot> slots = new NonNullList<>();

    public Slot getSlot(final int index) { return slots.get(index); }

    protected void addSlot(final Slot slot) { slots.add(slot); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    /** Puts as much of the stack as one slot holds into the first empty slot of the range that takes it. */
    protected boolean moveItemStackTo(final ItemStack stack, final int startIndex, final int endIndex, final boolean reverse) {
        // Unlike Minecraft, matching stacks are never topped up.
        for (int i = 0; i < endIndex - startIndex; i++) {
            final Slot slot = slots.get(reverse ? endIndex - 1 - i : startIndex + i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.set(stack.split(stack.getItem().getMaxStackSize()));
                return true;
            }
        }
        return false;
    }
}
