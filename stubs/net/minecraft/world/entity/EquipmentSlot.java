package net.minecraft.world.entity;

/** Stand-in for Minecraft's equipment slots; the armour ones in inventory order after the hands. */
public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
