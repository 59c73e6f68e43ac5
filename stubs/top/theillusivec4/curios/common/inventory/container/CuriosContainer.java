package top.theillusivec4.curios.common.inventory.container;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Stand-in for the Curios screen's menu: the player inventory's layout, its armour slots made anew
 * (an anonymous class, compiled to CuriosContainer$1), then a slot for each Curios slot from 46.
 */
public class CuriosContainer extends InventoryMenu {
    public CuriosContainer(final Player player) {
        super(player);
        for (int i = 0; i < 4; i++) {
            slots.set(5 + i, new Slot(player.inventory, 39 - i) {
                /** The stand-in's items have no armour type, so any item may be worn. */
                @Override
                public boolean mayPlace(final ItemStack stack) { return true; }

                @Override
                public boolean mayPickup(final Player taker) {
                    return taker.isCreative() || !EnchantmentHelper.has(getItem(), EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE);
                }
            });
        }
        CuriosApi.getCuriosInventory(player).ifPresent(inventory -> inventory.getCurios().values().forEach(group -> {
            for (int i = 0; i < group.getStacks().getSlots(); i++) {
                addSlot(new Slot(group.getStacks(), i));
            }
        }));
    }

    /** A Curios slot empties into the player inventory, as the menu's other outside slots do. */
    @Override
    public ItemStack quickMoveStack(final Player player, final int index) { return super.quickMoveStack(player, index); }
}
