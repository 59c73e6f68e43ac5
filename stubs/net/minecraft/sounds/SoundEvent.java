package net.minecraft.sounds;

/** Stand-in for Minecraft's sound event; the stand-in host plays no sound. */
public record SoundEvent(String location) {}
