package com.spydnel.backpacks;

import com.spydnel.backpacks.events.BackpackPickupEvents;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/** Stand-in for the Backpacks mod's entry point: registers its pickup handlers on the game bus. */
@Mod("backpacks")
public final class Backpacks {
    public Backpacks() {
        NeoForge.EVENT_BUS.addListener(BackpackPickupEvents::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(BackpackPickupEvents::onItemEntityPickup);
    }
}
