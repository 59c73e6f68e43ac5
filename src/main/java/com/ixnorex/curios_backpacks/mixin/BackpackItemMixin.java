/*
 * Replaces the backpack item's right-click use with back-slot equipping. The head injection always
 * sets a return value, which cancels the original use body, and hands the call to
 * BackSlotHelper.equipFromUse with the item itself passed for the used-item stat.
 */
package com.ixnorex.curios_backpacks.mixin;

import com.ixnorex.curios_backpacks.BackSlotHelper;
import com.spydnel.backpacks.items.BackpackItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BackpackItem.class)
abstract class BackpackItemMixin {
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void curiosBackpacks$equipIntoBackSlot(
            final Level level,
            final Player player,
            final InteractionHand hand,
            final CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        // equipFromUse returns pass when there is no active back slot or the held stack is not
        // valid there, and fail when the current back item blocks armor changes or matches the
        // held stack exactly.
        cir.setReturnValue(BackSlotHelper.equipFromUse((BackpackItem) (Object) this, level, player, hand));
    }
}
