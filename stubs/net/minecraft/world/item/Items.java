package net.minecraft.world.item;

/** Stand-in for Minecraft's item registry entries that the mod and the host use. */
public final class Items {
    public static final Item STONE = new Item("minecraft:stone", 64);
    public static final Item SPYGLASS = new Item("minecraft:spyglass", 1);
}
