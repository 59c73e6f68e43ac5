package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemContainerContents;

/** Stand-in for Minecraft's data component types that the mod reads. */
public final class DataComponents {
    public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>();
}
