package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's player. The inventory keeps the game's order: 0-8 hotbar (0 in hand),
 * 9-35 main, 36-39 armour from feet to head, 40 offhand.
 */
public class Player extends LivingEntity {
    public final NonNullList<ItemStack> inventory = NonNullList.withSize(41, ItemStack.EMPTY);
    public final Map<Stat<?>, Integer> stats = new HashMap<>();
    public boolean creative;
    public boolean shiftKeyDown;

    public Player(final Level level, final BlockPos position) { super("minecraft:player", level, position); }

    public boolean isCreative() { return creative; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public ItemStack getItemBySlot(final EquipmentSlot slot) { return inventory.get(index(slot)); }
    public void setItemSlot(final EquipmentSlot slot, final ItemStack stack) { inventory.set(index(slot), stack); }
    public ItemStack getItemInHand(final InteractionHand hand) { return getItemBySlot(slot(hand)); }
    public void setItemInHand(final InteractionHand hand, final ItemStack stack) { setItemSlot(slot(hand), stack); }

    public void awardStat(final Stat<?> stat) { awardStat(stat, 1); }
    public void awardStat(final Stat<?> stat, final int amount) { stats.merge(stat, amount, Integer::sum); }
    /**
     * Does nothing here, where Minecraft's living entity sends the pickup animation to players
     * nearby.
     */
    public void take(final ItemEntity item, final int count) {}
    public void onItemPickup(final ItemEntity item) {}

    private static EquipmentSlot slot(final InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    private static int index(final EquipmentSlot slot) {
        return switch (slot) {
            // Main hand is always hotbar slot 0 here, where Minecraft uses the selected hotbar
            // slot.
            case MAINHAND -> 0;
            case OFFHAND -> 40;
            default -> 34 + slot.ordinal();
        };
    }
}
