package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;

/** Stand-in for Minecraft's enchantment effects; the curse that prevents armour change. */
public final class EnchantmentEffectComponents {
    public static final DataComponentType<Boolean> PREVENT_ARMOR_CHANGE = new DataComponentType<>();
}
