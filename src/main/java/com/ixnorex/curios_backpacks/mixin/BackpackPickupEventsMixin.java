/*
 * Moves the backpack mod's place and pick-up interactions from the chest armor slot to the Curios
 * back slot. In onRightClickBlock, a head injection handles two shift-right-click cases itself:
 * lifting a placed backpack block into an empty back slot, and setting the equipped back-slot
 * backpack down on the top face of the clicked block. When it acts, it cancels both the event and
 * the original handler; otherwise the original runs with its chest-slot lookups redirected. In
 * onItemEntityPickup, a head injection routes filled backpack item entities into an empty back
 * slot and cancels the original for every filled backpack. All slot lookups and writes go through
 * BackSlotHelper.
 */
package com.ixnorex.curios_backpacks.mixin;

import com.ixnorex.curios_backpacks.BackSlotHelper;
import com.spydnel.backpacks.blocks.BackpackBlock;
import com.spydnel.backpacks.blocks.BackpackBlockEntity;
import com.spydnel.backpacks.events.BackpackPickupEvents;
import com.spydnel.backpacks.registry.BPBlocks;
import com.spydnel.backpacks.registry.BPSounds;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BackpackPickupEvents.class)
abstract class BackpackPickupEventsMixin {

    /**
     * Redirects each getItemBySlot call inside the original onRightClickBlock; calls for slots
     * other than the chest pass straight through.
     */
    @Redirect(
            method = "onRightClickBlock",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/player/Player;getItemBySlot(Lnet/minecraft/world/entity/EquipmentSlot;)Lnet/minecraft/world/item/ItemStack;"))
    private static ItemStack curiosBackpacks$preventChestFallbackForPlacedBackpacks(
            final Player player, final EquipmentSlot slot) {
        if (slot != EquipmentSlot.CHEST) {
            return player.getItemBySlot(slot);
        }

        // This fresh backpack stack is only a probe for Curios slot validity.
        final ItemStack placeableBackpack = new ItemStack(BPBlocks.BACKPACK.get());
        // Example: a back slot holding any item makes hasAnyBackItem true. With every back slot
        // empty but none accepting a backpack, findFirstEmptyBackSlot is empty. Either case counts
        // as blocked.
        final boolean shouldPreventPlacement = BackSlotHelper.hasAnyBackItem(player)
                || BackSlotHelper.findFirstEmptyBackSlot(player, placeableBackpack).isEmpty();
        // When blocked, the original handler sees a non-empty stone stack in the chest instead of
        // the real chest item.
        return shouldPreventPlacement ? new ItemStack(Items.STONE) : player.getItemBySlot(slot);
    }

    @Inject(method = "onRightClickBlock", at = @At("HEAD"), cancellable = true)
    private static void curiosBackpacks$onRightClickBlock(
            final PlayerInteractEvent.RightClickBlock event, final CallbackInfo ci) {
        final Level level = event.getLevel();
        final Player player = event.getEntity();
        final InteractionHand hand = event.getHand();
        final BlockPos pos = event.getPos();
        final BlockState clickedState = level.getBlockState(pos);
        final Block clickedBlock = clickedState.getBlock();
        final BlockEntity clickedBlockEntity = level.getBlockEntity(pos);
        final ItemStack heldStack = event.getItemStack();
        // The same reference later clears the back slot once the backpack has been placed.
        final Optional<BackSlotHelper.BackSlotReference> equippedBackpackReference =
                BackSlotHelper.findFirstBackpack(player);
        final ItemStack backpack = equippedBackpackReference
                .map(BackSlotHelper.BackSlotReference::stack)
                .orElse(ItemStack.EMPTY);
        // Any item in any active back slot counts, not only backpacks.
        final boolean blockedBackSlot = BackSlotHelper.hasAnyBackItem(player);
        // The backpack would go at pos.above(). Example: with eye Y at 65.62, clicking a block at
        // Y 65 targets Y 66 and is refused, while clicking Y 64 targets 65 and is allowed.
        final boolean placingAboveEyeLevel = pos.above().getY() > player.getEyeY();
        final BlockState backpackState =
                BPBlocks.BACKPACK.get().defaultBlockState();

        // The target must be free of colliding entities for the backpack's shape and must also be
        // replaceable.
        final boolean canPlaceAboveClickedBlock = level.isUnobstructed(
                        backpackState, pos.above(), CollisionContext.of(player))
                        && level.getBlockState(pos.above()).canBeReplaced();

        // The lift branch needs a sneaking player, nothing in any back slot, and a clicked
        // backpack block that has a block entity.
        if (player.isShiftKeyDown()
                && !blockedBackSlot
                && clickedBlock == BPBlocks.BACKPACK.get()
                && clickedBlockEntity != null) {
            // The item stack is rebuilt from the block entity's collected components, so its
            // stored contents move into the back slot.
            final ItemStack stack = new ItemStack(BPBlocks.BACKPACK.get());
            stack.applyComponents(clickedBlockEntity.collectComponents());

            final Optional<BackSlotHelper.BackSlotReference> backSlotReference =
                    BackSlotHelper.findFirstEmptyBackSlot(player, stack);
            // With no empty valid back slot, the method returns without cancelling, so the
            // original handler runs for this click.
            if (backSlotReference.isEmpty()) {
                return;
            }

            player.swing(hand);
            // Equipping runs on both sides, while the block entity and the block are removed only
            // on the server.
            BackSlotHelper.setStackAndNotify(player, backSlotReference.get(), stack);
            curiosBackpacks$addParticles(level, pos);
            if (!level.isClientSide()) {
                level.removeBlockEntity(pos);
                level.removeBlock(pos, false);
            }

            // Setting the result, cancelling the event and cancelling the callback together stop
            // the original handler and later listeners from acting on the same click.
            event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
            event.setCanceled(true);
            ci.cancel();
            return;
        }

        // The place branch needs a sneaking player with an empty hand, an equipped backpack, a
        // click on the UP face, a target not above eye level, and free space; if any of these
        // fails, the original handler runs.
        if (!player.isShiftKeyDown()
                || !heldStack.isEmpty()
                || equippedBackpackReference.isEmpty()
                || event.getFace() != Direction.UP
                || placingAboveEyeLevel
                || !canPlaceAboveClickedBlock) {
            return;
        }

        player.swing(hand);
        player.swingingArm = InteractionHand.MAIN_HAND;
        // FACING comes from the player's horizontal direction and WATERLOGGED from the fluid at
        // the target; FLOATING keeps the default state's value.
        final BlockState state = backpackState
                .setValue(BackpackBlock.FACING, player.getDirection())
                .setValue(
                        BackpackBlock.WATERLOGGED, level.getFluidState(pos.above()).getType() == Fluids.WATER);
        final BackpackBlockEntity backpackBlockEntity = new BackpackBlockEntity(pos.above(), state);
        // Components are copied from the equipped stack before the back slot is cleared below.
        backpackBlockEntity.applyComponentsFromItemStack(backpack);

        if (!level.isClientSide()) {
            level.setBlockAndUpdate(pos.above(), state);
            level.setBlockEntity(backpackBlockEntity);
            // The slot is cleared through setStack, so no equip notification fires here, unlike in
            // the lift branch.
            BackSlotHelper.setStack(equippedBackpackReference.get(), ItemStack.EMPTY);
            level.playSound(null, pos.above(), BPSounds.BACKPACK_PLACE.value(), SoundSource.BLOCKS);
        }

        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
        event.setCanceled(true);
        ci.cancel();
    }

    /**
     * Intercepts item-entity pickup before the original pickup logic runs.
     */
    @Inject(method = "onItemEntityPickup", at = @At("HEAD"), cancellable = true)
    private static void curiosBackpacks$onItemEntityPickup(
            final ItemEntityPickupEvent.Pre event, final CallbackInfo ci) {
        final ItemEntity item = event.getItemEntity();
        final ItemStack stack = item.getItem();
        // Only backpacks with stored items are intercepted; every other item falls through to the
        // original.
        if (!BackSlotHelper.hasStoredItems(stack)) {
            return;
        }

        final Player player = event.getPlayer();
        final Optional<BackSlotHelper.BackSlotReference> backSlotReference =
                BackSlotHelper.findFirstEmptyBackSlot(player, stack);
        // The pickup delay is respected. When there is a delay or no valid empty slot, nothing
        // moves, but the pickup is still denied below.
        if (backSlotReference.isPresent() && !item.hasPickUpDelay()) {
            BackSlotHelper.setStackAndNotify(player, backSlotReference.get(), stack);
            // Plays the pickup animation for one item before the entity is removed from the world.
            player.take(item, 1);
            item.discard();
            player.awardStat(Stats.ITEM_PICKED_UP.get(stack.getItem()), 1);
            player.onItemPickup(item);
        }

        // For every filled backpack, normal pickup into the main inventory is denied, whether or
        // not it was equipped.
        event.setCanPickup(TriState.FALSE);
        ci.cancel();
    }

    /**
     * Spawns four dust plume particles at the horizontal centre of the block, at its base height.
     */
    private static void curiosBackpacks$addParticles(final Level level, final BlockPos pos) {
        for (int i = 0; i < 4; i++) {
            level.addParticle(
                    ParticleTypes.DUST_PLUME, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0, 0.0, 0.0);
        }
    }
}
