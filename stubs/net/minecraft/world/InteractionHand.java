package net.minecraft.world;

/** Stand-in for Minecraft's two hands. */
public enum InteractionHand { MAIN_HAND, OFF_HAND }
