package net.minecraft.core.component;

/** Stand-in for Minecraft's data component type: the key of a value an item stack carries. */
public final class DataComponentType<T> {}
