package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's living entity: the arm it swings and the item it is using. */
public class LivingEntity extends Entity {
    public InteractionHand swingingArm;
    public ItemStack useItem = ItemStack.EMPTY;

    public LivingEntity(final String type, final Level level, final BlockPos position) { super(type, level, position); }

    public void swing(final InteractionHand hand) { swingingArm = hand; }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    /**
     * Empty here; Minecraft plays an equip sound.
     */
    public void onEquipItem(final EquipmentSlot slot, final ItemStack previous, final ItemStack current) {}
}
