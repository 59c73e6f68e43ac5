package net.minecraft.world.level.material;

/** Stand-in for Minecraft's fluid type. */
public final class Fluid {}
