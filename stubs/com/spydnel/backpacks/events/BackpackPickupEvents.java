package com.spydnel.backpacks.events;

import com.spydnel.backpacks.blocks.BackpackBlockEntity;
import com.spydnel.backpacks.registry.BPItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Stand-in for the Backpacks mod's pickup handlers, which put backpacks on a free chest slot. */
public final class BackpackPickupEvents {
    /** A shift-right-click on a placed backpack wears it, with its contents, on a free chest. */
    public static void onRightClickBlock(final PlayerInteractEvent.RightClickBlock event) {
        final Player player = event.getEntity();
        final BlockEntity blockEntity = event.getLevel().getBlockEntity(event.getPos());
        if (!player.isShiftKeyDown() || !(blockEntity instanceof BackpackBlockEntity)
                || !player.getItemBySlot(EquipmentSlot.CHEST).isEmpty()) {
            return;
        }
        final ItemStack backpack = new ItemStack(BPItems.BACKPACK);
        backpack.applyComponents(blockEntity.collectComponents());
        player.setItemSlot(EquipmentSlot.CHEST, backpack);
        event.getLevel().removeBlock(event.getPos(), false);
        event.setCanceled(true);
    }

    /** A backpack walked over is worn on a free chest instead of going into the inventory. */
    public static void onItemEntityPickup(final ItemEntityPickupEvent.Pre event) {
        final ItemEntity item = event.getItemEntity();
        if (item.getItem().is(BPItems.BACKPACK) && event.getPlayer().getItemBySlot(EquipmentSlot.CHEST).isEmpty()) {
            event.getPlayer().setItemSlot(EquipmentSlot.CHEST, item.getItem());
            item.discard();
            event.setCanPickup(TriState.FALSE);
        }
    }
}
