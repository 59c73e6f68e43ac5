package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's block-state property: a name and the value a state has until set. */
public record Property<T>(String name, T defaultValue) {}
