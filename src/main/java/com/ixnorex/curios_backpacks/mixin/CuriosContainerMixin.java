package com.ixnorex.curios_backpacks.mixin;

import com.ixnorex.curios_backpacks.BackSlotHelper;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Routes shift-clicks of a backpack in a Curios container: out of a Curios slot into the player inventory (only when it holds no items), or from a player slot into an empty back slot when one is free. */
@Mixin(targets = "top.theillusivec4.curios.common.inventory.container.CuriosContainer")
abstract class CuriosContainerMixin {
    /** Slot index boundaries inside a Curios container's slot list (player slots up to the offhand, then the Curios slots). */
    private static final int PLAYER_INVENTORY_START = 9, PLAYER_INVENTORY_END = 36, HOTBAR_START = 36, PLAYER_OFFHAND_SLOT = 45, FIRST_CURIOS_SLOT = 46;

    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void curiosBackpacks$routeBackpacksToCurios(Player player, int index, CallbackInfoReturnable<ItemStack> cir) {
        AbstractContainerMenuAccessor menu = (AbstractContainerMenuAccessor) (Object) this;
        NonNullList<Slot> slots = menu.curiosBackpacks$getSlots();
        // Only indices from the first Curios slot up to the end of the list are treated as Curios
        // slots; the bound check keeps a stray index from throwing.
        if (index >= FIRST_CURIOS_SLOT && index < slots.size()) {
            Slot slot = slots.get(index);
            if (slot.hasItem() && BackSlotHelper.isBackpack(slot.getItem())) {
                // A backpack that still holds items stays in its Curios slot; returning EMPTY both
                // cancels the default move and tells the caller nothing moved.
                if (BackSlotHelper.hasStoredItems(slot.getItem())) {
                    cir.setReturnValue(ItemStack.EMPTY);
                    return;
                }
                ItemStack stackInSlot = slot.getItem();
                ItemStack originalStack = stackInSlot.copy();
                // The range ends at the offhand index, which is exclusive, so the backpack can
                // land in main inventory or hotbar but never the offhand.
                if (!menu.curiosBackpacks$moveItemStackTo(stackInSlot, PLAYER_INVENTORY_START, PLAYER_OFFHAND_SLOT, false)) {
                    cir.setReturnValue(ItemStack.EMPTY);
                    return;
                }
                if (stackInSlot.isEmpty()) {
                    slot.set(ItemStack.EMPTY);
                } else {
                    slot.setChanged();
                }
                // An unchanged count means nothing was transferred, so EMPTY is returned to stop
                // the shift-click loop from repeating.
                if (stackInSlot.getCount() == originalStack.getCount()) {
                    cir.setReturnValue(ItemStack.EMPTY);
                    return;
                }
                slot.onTake(player, stackInSlot);
                // Returning the pre-move copy signals a successful transfer, matching what the
                // vanilla quick-move contract expects.
                cir.setReturnValue(originalStack);
                return;
            }
            return; // not a backpack: leave the Curios slot to the default handling
        }
        // The offhand index is included here even though it is an exclusive bound in the moves, so
        // an offhand backpack is intercepted too.
        if (index < PLAYER_INVENTORY_START || index > PLAYER_OFFHAND_SLOT || index >= slots.size())
            return; // not a player slot we intercept
        Slot slot = slots.get(index);
        if (!slot.hasItem() || !BackSlotHelper.isBackpack(slot.getItem()))
            return;

        // The back slot takes priority over any inventory-internal move whenever it is empty.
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
        // Main inventory slots 9 to 35 go to the hotbar, slots 36 to 44.
        if (index >= PLAYER_INVENTORY_START && index < PLAYER_INVENTORY_END) {
            moved = menu.curiosBackpacks$moveItemStackTo(stackInSlot, HOTBAR_START, PLAYER_OFFHAND_SLOT, false);
        } else if (index >= HOTBAR_START && index < PLAYER_OFFHAND_SLOT) {
            moved = menu.curiosBackpacks$moveItemStackTo(stackInSlot, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, false);
        } else if (index == PLAYER_OFFHAND_SLOT) {
            // The offhand source uses the whole 9 to 44 range, so main inventory is tried before
            // the hotbar.
            moved = menu.curiosBackpacks$moveItemStackTo(stackInSlot, PLAYER_INVENTORY_START, PLAYER_OFFHAND_SLOT, false);
        } else {
            // Unreachable for the indices the caller passes, but keeps the method total for any
            // other index.
            return ItemStack.EMPTY;
        }
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stackInSlot.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // A count equal to the copy means the move reported success without transferring anything;
        // EMPTY ends the shift-click loop.
        if (stackInSlot.getCount() == originalStack.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stackInSlot);
        return originalStack;
    }
}
