/*
 * Built from the clicked face directly, unlike NeoForge, whose RightClickBlock takes a
 * BlockHitResult and also lets a listener deny only the item use or only the block use.
 */
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Stand-in for NeoForge's player interaction events: a player, a hand, and the block face clicked. */
public abstract class PlayerInteractEvent extends Event {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;
    private final Direction face;

    protected PlayerInteractEvent(final Player player, final InteractionHand hand, final BlockPos pos, final Direction face) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
        this.face = face;
    }

    public Player getEntity() { return player; }
    public Level getLevel() { return player.level(); }
    public InteractionHand getHand() { return hand; }
    public BlockPos getPos() { return pos; }
    public Direction getFace() { return face; }
    public ItemStack getItemStack() { return player.getItemInHand(hand); }

    /** Posted when a player right-clicks a block; cancelled, the game uses neither item nor block. */
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private InteractionResult cancellationResult = InteractionResult.PASS;

        public RightClickBlock(final Player player, final InteractionHand hand, final BlockPos pos, final Direction face) {
            super(player, hand, pos, face);
        }

        public InteractionResult getCancellationResult() { return cancellationResult; }
        public void setCancellationResult(final InteractionResult result) { cancellationResult = result; }
    }
}
