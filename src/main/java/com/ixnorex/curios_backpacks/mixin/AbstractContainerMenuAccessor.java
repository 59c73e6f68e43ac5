/*
 * Mixin accessor that exposes AbstractContainerMenu's slot list and invokes its moveItemStackTo,
 * so other code can read a menu's slots and run the vanilla move over an index range.
 */
package com.ixnorex.curios_backpacks.mixin;

import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractContainerMenu.class)
public interface AbstractContainerMenuAccessor {
    @Accessor("slots")
    NonNullList<Slot> curiosBackpacks$getSlots();

    @Invoker("moveItemStackTo")
    boolean curiosBackpacks$moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverse);
}
