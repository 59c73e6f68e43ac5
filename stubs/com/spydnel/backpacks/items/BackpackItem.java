package com.spydnel.backpacks.items;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the Backpacks mod's backpack item, worn like chest armour. */
public class BackpackItem extends Item {
    public BackpackItem() { super("backpacks:backpack", 1); }

    /** Puts the held backpack on a free chest slot. */
    public InteractionResultHolder<ItemStack> use(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack held = player.getItemInHand(hand);
        if (!player.getItemBySlot(EquipmentSlot.CHEST).isEmpty()) {
            return InteractionResultHolder.fail(held);
        }
        player.setItemSlot(EquipmentSlot.CHEST, held.copyAndClear());
        return InteractionResultHolder.sidedSuccess(held, level.isClientSide());
    }
}
