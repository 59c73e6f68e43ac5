package net.minecraft.core.particles;

/** Stand-in for Minecraft's particle types; the stand-in host draws none. */
public final class ParticleTypes {
    public static final String DUST_PLUME = "minecraft:dust_plume";
}
