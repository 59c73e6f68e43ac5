package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft's client game mode; present while the client plays a level. */
public class MultiPlayerGameMode {}
