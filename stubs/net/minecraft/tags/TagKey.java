package net.minecraft.tags;

/** Stand-in for Minecraft's tag key: the id of a tag of registry entries. */
public record TagKey<T>(String location) {}
