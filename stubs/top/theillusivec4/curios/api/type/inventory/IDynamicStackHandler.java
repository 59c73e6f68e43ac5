package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the Curios API's stack handler (a class here): the stacks of one slot group. */
public class IDynamicStackHandler extends NonNullList<ItemStack> {
    public int getSlots() { return size(); }
    public ItemStack getStackInSlot(final int index) { return get(index); }
    public void setStackInSlot(final int index, final ItemStack stack) { set(index, stack); }
}
