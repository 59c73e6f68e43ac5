package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's enchantment lookups: the stand-in's stacks carry enchantment effects directly. */
public final class EnchantmentHelper {
    public static boolean has(final ItemStack stack, final DataComponentType<?> effect) { return stack.has(effect); }
}
