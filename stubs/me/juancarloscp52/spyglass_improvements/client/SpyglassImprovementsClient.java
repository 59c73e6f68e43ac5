package me.juancarloscp52.spyglass_improvements.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Stand-in for Spyglass Improvements' client: its key uses a spyglass from the player's inventory. */
public class SpyglassImprovementsClient {
    public static KeyMapping useSpyglass = new KeyMapping();

    public void onClientTick(final Minecraft client) {
        final LocalPlayer player = client.player;
        if (player != null && useSpyglass.isDown() && !player.isUsingItem()
                && player.inventory.stream().anyMatch(stack -> stack.is(Items.SPYGLASS))) {
            forceUseSpyglass(player);
        }
    }

    /** Starts the player looking through a spyglass. */
    protected void forceUseSpyglass(final LocalPlayer player) { player.useItem = new ItemStack(Items.SPYGLASS); }
}
