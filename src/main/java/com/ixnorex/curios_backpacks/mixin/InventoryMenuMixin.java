package com.ixnorex.curios_backpacks.mixin;

import com.ixnorex.curios_backpacks.BackSlotHelper;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Routes shift-clicks of a backpack in the player inventory straight into the back slot when it is empty, otherwise falls back to plain inventory-internal movement. */
@Mixin(InventoryMenu.class)
abstract class InventoryMenuMixin {
    /** Slot index boundaries inside InventoryMenu's slot list. */
    private static final int PLAYER_INVENTORY_START = 9, PLAYER_INVENTORY_END = 36, HOTBAR_START = 36, PLAYER_OFFHAND_SLOT = 45;

    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void curiosBackpacks$routeBackpacksToCurios(Player player, int index, CallbackInfoReturnable<ItemStack> cir) {
        AbstractContainerMenuAccessor menu = (AbstractContainerMenuAccessor) (Object) this;
        NonNullList<Slot> slots = menu.curiosBackpacks$getSlots();
        // Crafting, armor and result slots below 9 are left to vanilla; the offhand at 45 is
        // intercepted.
        if (index < PLAYER_INVENTORY_START || index > PLAYER_OFFHAND_SLOT || index >= slots.size())
            return; // not a player slot we intercept
        Slot slot = slots.get(index);
        if (!slot.hasItem() || !BackSlotHelper.isBackpack(slot.getItem()))
            return;

        // An empty back slot wins over any inventory-internal move.
        if (BackSlotHelper.hasEmptyBackSlot(player, slot.getItem())) {
            cir.setReturnValue(BackSlotHelper.quickMoveBackpackToBack(player, slot));
            return;
        }
        // No free back slot: move between main inventory and hotbar; an offhand backpack goes anywhere in the inventory.
        cir.setReturnValue(curiosBackpacks$moveBackpackNormally(menu, player, slot, index));
    }

    /** Moves a backpack between the main inventory and the hotbar, or out of the offhand, for the no-free-back-slot case. */
    private static ItemStack curiosBackpacks$moveBackpackNormally(AbstractContainerMenuAccessor menu, Player player, Slot slot, int index) {
        ItemStack stackInSlot = slot.getItem();
        ItemStack originalStack = stackInSlot.copy();
        boolean moved;
        // Main inventory 9 to 35 goes to the hotbar, 36 to 44; the end bound is exclusive, so the
        // offhand is never a target.
        if (index >= PLAYER_INVENTORY_START && index < PLAYER_INVENTORY_END) {
            moved = menu.curiosBackpacks$moveItemStackTo(stackInSlot, HOTBAR_START, PLAYER_OFFHAND_SLOT, false);
        } else if (index >= HOTBAR_START && index < PLAYER_OFFHAND_SLOT) {
            moved = menu.curiosBackpacks$moveItemStackTo(stackInSlot, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, false);
        } else if (index == PLAYER_OFFHAND_SLOT) {
            // From the offhand the full 9 to 44 range is tried, main inventory first.
            moved = menu.curiosBackpacks$moveItemStackTo(stackInSlot, PLAYER_INVENTORY_START, PLAYER_OFFHAND_SLOT, false);
        } else {
            return ItemStack.EMPTY;
        }
        if (!moved) {
            return ItemStack.EMPTY;
        }
        // Clearing the slot with set rather than leaving an empty stack makes the slot register
        // the change.
        if (stackInSlot.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Same count as the copy means nothing moved, so EMPTY stops the caller from looping.
        if (stackInSlot.getCount() == originalStack.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stackInSlot);
        return originalStack;
    }
}
