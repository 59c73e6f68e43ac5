package net.minecraft.client.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's client-side player. */
public class LocalPlayer extends Player {
    /**
     * Minecraft's LocalPlayer takes the client, its level and connection; this takes only a level
     * and a position.
     */
    public LocalPlayer(final Level level, final BlockPos position) { super(level, position); }
}
