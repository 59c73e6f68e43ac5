package com.spydnel.backpacks.registry;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/** Stand-in for the Backpacks mod's sound registry. */
public final class BPSounds {
    public static final Holder<SoundEvent> BACKPACK_PLACE = () -> new SoundEvent("backpacks:backpack_place");
}
