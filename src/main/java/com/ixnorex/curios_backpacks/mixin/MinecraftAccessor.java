/*
 * Exposes the client's private right-click cooldown counter so other mixins can read it.
 */
package com.ixnorex.curios_backpacks.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Minecraft.class)
interface MinecraftAccessor {
    @Accessor("rightClickDelay")
    int curiosBackpacks$getRightClickDelay();
}
