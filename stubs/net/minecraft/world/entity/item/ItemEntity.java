package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's dropped item: a stack lying in the world, with a pickup delay. */
public class ItemEntity extends Entity {
    public int pickupDelay;
    private final ItemStack item;

    public ItemEntity(final Level level, final BlockPos position, final ItemStack item) {
        super("minecraft:item", level, position);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
}
