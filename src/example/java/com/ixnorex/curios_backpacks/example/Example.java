package com.ixnorex.curios_backpacks.example;

import com.ixnorex.curios_backpacks.BackSlotHelper;
import com.ixnorex.curios_backpacks.CuriosBackpacks;
import com.spydnel.backpacks.Backpacks;
import com.spydnel.backpacks.items.BackpackItem;
import com.spydnel.backpacks.registry.BPItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * The start: plays the host's part while a player right-clicks a backpack that holds a spyglass.
 */
public final class Example {

    private Example() {}

    /**
     * Runs the example and prints what the hand and the back slot hold before and after.
     *
     * @param args unused
     */
    public static void main(final String[] args) {
        // NeoForge constructs the mods in dependency order.
        new Backpacks();
        new CuriosBackpacks();
        // false makes this a server-side level; with true the placing click leaves the world
        // unchanged.
        final Level level = new Level(false);
        // The stone at y 63 is the block under the feet of the player standing at y 64.
        level.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState());
        final Player player = new Player(level, new BlockPos(0, 64, 0));
        final ItemStack backpack = new ItemStack(BPItems.BACKPACK);
        // A spyglass inside makes the backpack count as filled.
        backpack.set(DataComponents.CONTAINER, new ItemContainerContents(List.of(new ItemStack(Items.SPYGLASS))));
        player.setItemInHand(InteractionHand.MAIN_HAND, backpack);
        print("before", player);
        // As the game does, the hand takes the stack that the use hands back.
        player.setItemInHand(InteractionHand.MAIN_HAND,
                ((BackpackItem) BPItems.BACKPACK).use(level, player, InteractionHand.MAIN_HAND).getObject());
        print("after", player);
    }

    private static void print(final String when, final Player player) {
        // getEquippedBackpack reports the back slot even while its render toggle hides the
        // backpack.
        System.out.println(when + ": hand holds " + player.getItemInHand(InteractionHand.MAIN_HAND)
                + "; back slot holds " + BackSlotHelper.getEquippedBackpack(player));
    }
}
