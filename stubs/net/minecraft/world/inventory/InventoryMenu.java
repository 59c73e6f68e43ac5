package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's player inventory screen: 0 result, 1-4 crafting, 5-8 armour from head
 * to feet, 9-35 main inventory, 36-44 hotbar, 45 offhand.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(final Player player) {
        final NonNullList<ItemStack> crafting = NonNullList.withSize(5, ItemStack.EMPTY);
        for (int i = 0; i < 5; i++) {
            addSlot(new Slot(crafting, i));
        }
        for (int i = 39; i >= 36; i--) {
            addSlot(new Slot(player.inventory, i));
        }
        for (int i = 9; i < 45; i++) {
            addSlot(new Slot(player.inventory, i % 36));
        }
        addSlot(new Slot(player.inventory, 40));
    }

    /** Main inventory and hotbar trade places; any other slot empties into the inventory. */
    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        final Slot slot = slots.get(index);
        final ItemStack stack = slot.getItem();
        final ItemStack original = stack.copy();
        // Armour is never sent to its armour slot, unlike Minecraft.
        final boolean moved = index >= 9 && index < 36 ? moveItemStackTo(stack, 36, 45, false)
                : index >= 36 && index < 45 ? moveItemStackTo(stack, 9, 36, false)
                : moveItemStackTo(stack, 9, 45, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return original;
    }
}
