package com.ixnorex.curios_backpacks;

import net.minecraft.world.entity.LivingEntity;

import top.theillusivec4.curios.api.event.CurioDropsEvent;

/**
 * Places filled backpacks among an entity's Curios death drops as blocks where it died.
 */
public final class CurioDropHandler {

    // ---------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------

    private CurioDropHandler() {}

    // ---------------------------------------------------------------------------
    // Helper Functions
    // ---------------------------------------------------------------------------

    /**
     * Places each filled backpack among the drops on the block under the entity's feet.
     *
     * @param event the Curios drop event
     */
    public static void onCurioDrops(final CurioDropsEvent event) {
        // The empty backpack stays among the drops. Only the first filled backpack gets the spot
        // at the feet. A later one finds it taken and drops.
        final LivingEntity entity = event.getEntity();
        // A placed backpack leaves the drops; the rest drop as before.
        event.getDrops().removeIf(drop -> BackpackPlacementHelper.tryPlaceDroppedBackpack(
                entity.level(), entity.getOnPos(), entity.getDirection(), drop.getItem()));
    }
}
