/*
 * Places a backpack that holds items as a block on top of a support position, carrying the stack's
 * components into a new block entity. tryPlaceDroppedBackpack first checks the stack through
 * BackSlotHelper.hasStoredItems and then the surrounding blocks through the private check. Only
 * when both pass does it build the block state, write the block and its entity one above the
 * support, and play the place sound. If either check fails it returns false and leaves the level
 * untouched.
 */
package com.ixnorex.curios_backpacks;

import com.spydnel.backpacks.blocks.BackpackBlock;
import com.spydnel.backpacks.blocks.BackpackBlockEntity;
import com.spydnel.backpacks.registry.BPBlocks;
import com.spydnel.backpacks.registry.BPSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

final class BackpackPlacementHelper {
    // ---------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------

    private BackpackPlacementHelper() {}

    // ---------------------------------------------------------------------------
    // Helper Functions
    // ---------------------------------------------------------------------------

    static boolean tryPlaceDroppedBackpack(
            final Level level, final BlockPos supportPos, final Direction facing, final ItemStack stack) {
        // Non-backpacks and backpacks with empty container contents are rejected before any block
        // lookup.
        if (!BackSlotHelper.hasStoredItems(stack) || !curiosBackpacks$canPlaceDroppedBackpack(level, supportPos)) {
            return false;
        }

        // FLOATING is true when the support holds a fluid source but the space above does not, as
        // for a backpack resting on the surface of water. WATERLOGGED follows whether the fluid
        // type at the target position equals Fluids.WATER.
        final BlockState state = BPBlocks.BACKPACK
                .get()
                .defaultBlockState()
                .setValue(BackpackBlock.FACING, facing)
                .setValue(
                        BackpackBlock.FLOATING,
                        level.getFluidState(supportPos).isSource()
                                && !level.getFluidState(supportPos.above()).isSource())
                .setValue(
                        BackpackBlock.WATERLOGGED, level.getFluidState(supportPos.above()).getType() == Fluids.WATER);
        // The entity is created and filled from the stack's components before anything is written
        // to the level, so the placed block receives the backpack's stored items.
        final BackpackBlockEntity backpackBlockEntity = new BackpackBlockEntity(supportPos.above(), state);
        backpackBlockEntity.applyComponentsFromItemStack(stack);

        // The block is set first and the prepared entity second, so the entity is set at a
        // position that already holds the backpack block.
        level.setBlockAndUpdate(supportPos.above(), state);
        level.setBlockEntity(backpackBlockEntity);
        level.playSound(null, supportPos.above(), BPSounds.BACKPACK_PLACE.value(), SoundSource.BLOCKS);
        return true;
    }

    /**
     * A replaceable support that is not a fluid source is refused, so only solid blocks or fluid
     * sources can carry the backpack. The target above must be replaceable. If the target holds a
     * fluid source, the block two above must also be replaceable.
     */
    private static boolean curiosBackpacks$canPlaceDroppedBackpack(final Level level, final BlockPos supportPos) {
        if (level.getBlockState(supportPos).is(BlockTags.REPLACEABLE)
                && !level.getFluidState(supportPos).isSource()) {
            return false;
        }

        if (!level.getBlockState(supportPos.above()).canBeReplaced()) {
            return false;
        }

        return !level.getFluidState(supportPos.above()).isSource()
                || level.getBlockState(supportPos.above(2)).canBeReplaced();
    }
}
