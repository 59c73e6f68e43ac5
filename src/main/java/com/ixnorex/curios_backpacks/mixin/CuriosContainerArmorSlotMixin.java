/*
 * Targets the first anonymous class in Curios' CuriosContainer, which the casts below treat as a
 * Slot. The injections keep any backpack out of that slot and keep a filled backpack in it. Each
 * injection sets a return value only when its condition holds; otherwise the slot's own mayPlace
 * or mayPickup decides.
 */
package com.ixnorex.curios_backpacks.mixin;

import com.ixnorex.curios_backpacks.BackSlotHelper;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "top.theillusivec4.curios.common.inventory.container.CuriosContainer$1")
abstract class CuriosContainerArmorSlotMixin {
    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    private void curiosBackpacks$preventBackpackPlacement(
            final ItemStack stack, final CallbackInfoReturnable<Boolean> cir) {
        // Applies to every backpack, whether empty or filled.
        if (BackSlotHelper.isBackpack(stack)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void curiosBackpacks$preventFilledBackpackPickup(
            final Player player, final CallbackInfoReturnable<Boolean> cir) {
        // The cast works because at runtime the mixin instance is the slot itself. Empty backpacks
        // can still be taken out.
        final ItemStack equippedStack = ((Slot) (Object) this).getItem();
        if (BackSlotHelper.hasStoredItems(equippedStack)) {
            cir.setReturnValue(false);
        }
    }
}
