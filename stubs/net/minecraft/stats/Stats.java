package net.minecraft.stats;

import net.minecraft.world.item.Item;

/** Stand-in for Minecraft's statistic types the mod awards. */
public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>();
    public static final StatType<Item> ITEM_PICKED_UP = new StatType<>();
}
