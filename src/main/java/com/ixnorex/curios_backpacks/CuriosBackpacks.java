package com.ixnorex.curios_backpacks;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * NeoForge mod entry point for Curios Backpacks.
 */
@Mod(CuriosBackpacks.MODID)
public final class CuriosBackpacks {

    // ---------------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------------
    /** The unique identifier for the mod. */
    public static final String MODID = "curios_backpacks";

    /** The logger for the mod. */
    public static final Logger LOGGER = LogUtils.getLogger();

    // ---------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------

    public CuriosBackpacks() {
        // Registered on the game bus because curio drop events are fired there.
        NeoForge.EVENT_BUS.addListener(CurioDropHandler::onCurioDrops);
    }
}
