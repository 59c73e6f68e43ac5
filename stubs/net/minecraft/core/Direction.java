package net.minecraft.core;

/** Stand-in for Minecraft's six block faces and facings. */
public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
