package com.spydnel.backpacks.registry;

import com.spydnel.backpacks.items.BackpackItem;

import net.minecraft.world.item.Item;

/** Stand-in for the Backpacks mod's item registry. */
public final class BPItems {
    public static final Item BACKPACK = new BackpackItem();
}
