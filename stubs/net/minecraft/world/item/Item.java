package net.minecraft.world.item;

/** Stand-in for Minecraft's item: its registry id and how many stack together. */
public class Item {
    public final String id;
    private final int maxStackSize;

    public Item(final String id, final int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() { return maxStackSize; }
}
