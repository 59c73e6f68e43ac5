/*
 * Runs at the head of Spyglass Improvements' client tick handler, before its own logic. It reads
 * the right-click cooldown through the MinecraftAccessor cast and looks up the equipped backpack
 * through BackSlotHelper. It then inspects that backpack's container component and calls the
 * shadowed force-use method when a spyglass is inside.
 */
package com.ixnorex.curios_backpacks.mixin;

import com.ixnorex.curios_backpacks.BackSlotHelper;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replays Spyglass Improvements' force-use hook for spyglasses carried inside the container contents of an equipped backpack. */
@Pseudo
@Mixin(targets = "me.juancarloscp52.spyglass_improvements.client.SpyglassImprovementsClient", remap = false)
abstract class SpyglassImprovementsClientMixin {
    @Shadow(remap = false)
    public static KeyMapping useSpyglass;

    @Shadow(remap = false)
    protected abstract void forceUseSpyglass(LocalPlayer player);

    @Inject(method = "onClientTick", at = @At("HEAD"), remap = false)
    private void curiosBackpacks$useSpyglassFromCuriosBackpack(Minecraft client, CallbackInfo ci) {
        LocalPlayer player = client.player;
        // Every guard must pass: player and game mode present, key held, cooldown at zero, and no
        // item already in use.
        if (player == null || client.gameMode == null || !useSpyglass.isDown()
                || ((MinecraftAccessor) (Object) client).curiosBackpacks$getRightClickDelay() != 0
                || player.isUsingItem())
            return;
        // Without a container component the backpack cannot hold a spyglass, so the tick is left
        // untouched.
        if (!BackSlotHelper.getEquippedBackpack(player).has(DataComponents.CONTAINER))
            return;
        ItemContainerContents contents = BackSlotHelper.getEquippedBackpack(player).get(DataComponents.CONTAINER);
        // anyMatch stops at the first spyglass, so only its presence counts, not how many or
        // where.
        if (contents != null && contents.stream().anyMatch(stack -> stack.is(Items.SPYGLASS)))
            forceUseSpyglass(player);
    }
}
