package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.util.TriState;

/** Stand-in for NeoForge's events of a player touching a dropped item. */
public abstract class ItemEntityPickupEvent extends Event {
    private final Player player;
    private final ItemEntity itemEntity;

    protected ItemEntityPickupEvent(final Player player, final ItemEntity itemEntity) {
        this.player = player;
        this.itemEntity = itemEntity;
    }

    public Player getPlayer() { return player; }
    public ItemEntity getItemEntity() { return itemEntity; }

    /** Posted before the pickup; FALSE keeps the item out of the inventory. */
    public static class Pre extends ItemEntityPickupEvent {
        private TriState canPickup = TriState.DEFAULT;

        public Pre(final Player player, final ItemEntity itemEntity) { super(player, itemEntity); }

        public TriState canPickup() { return canPickup; }
        public void setCanPickup(final TriState canPickup) { this.canPickup = canPickup; }
    }
}
