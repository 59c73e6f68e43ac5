package net.minecraft.client;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;

/** Stand-in for Minecraft's client: the local player, its game mode and the right-click cooldown. */
public class Minecraft {
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    private int rightClickDelay;
}
