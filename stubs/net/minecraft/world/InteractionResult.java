package net.minecraft.world;

/** Stand-in for Minecraft's result of an interaction. */
public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public static InteractionResult sidedSuccess(final boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
