package net.minecraft.client;

/** Stand-in for Minecraft's key binding: whether its key is held. */
public class KeyMapping {
    private boolean down;

    public boolean isDown() { return down; }
    public void setDown(final boolean down) { this.down = down; }
}
