package com.ixnorex.curios_backpacks;

import com.spydnel.backpacks.registry.BPItems;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Utility helper for interacting with Curios' "back" slots.
 */
public final class BackSlotHelper {

    // ---------------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------------

    /** The identifier for the Curios "back" slot. */
    public static final String BACK_SLOT_ID = "back";

    // ---------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------

    private BackSlotHelper() {}

    // ---------------------------------------------------------------------------
    // Helper Functions
    // ---------------------------------------------------------------------------

    /**
     * Finds the first active back slot on the entity.
     *
     * @param entity the entity to search
     * @return an optional reference to the first back slot, or empty if none are active
     */
    public static Optional<BackSlotReference> findFirstBackSlot(final LivingEntity entity) {
        // Every active slot matches, so this returns the lowest-index active back slot whether it
        // is empty or occupied.
        return curiosBackpacks$findMatchingSlot(entity, stack -> true);
    }

    /**
     * Finds the first backpack item stored in the entity's back slots.
     *
     * @param entity the entity to search
     * @return an optional reference to the backpack slot.
     */
    public static Optional<BackSlotReference> findFirstBackpack(final LivingEntity entity) {
        // Inactive slots are skipped, so a backpack sitting in a disabled slot is never found
        // here.
        return curiosBackpacks$findMatchingSlot(entity, BackSlotHelper::isBackpack);
    }

    /**
     * Finds the first empty back slot that can hold the provided stack.
     *
     * @param entity the entity to search
     * @param stack the stack to check against slot validity
     * @return an optional reference to a valid empty back slot, or empty if none are active
     */
    public static Optional<BackSlotReference> findFirstEmptyBackSlot(
            final LivingEntity entity, final ItemStack stack) {
        // Empty when the entity has no Curios inventory or no "back" group; both cases read as "no
        // slot available".
        return CuriosApi.getCuriosInventory(entity).flatMap(inventory -> inventory.getStacksHandler(BACK_SLOT_ID)
                .flatMap(stacksHandler -> {
                    final IDynamicStackHandler stackHandler = stacksHandler.getStacks();
                    for (int i = 0; i < stackHandler.getSlots(); i++) {
                        // Inactive indexes still exist in the handler, so they must be skipped
                        // explicitly or an item could land in a disabled slot.
                        if (!inventory.isSlotActive(BACK_SLOT_ID, i)) {
                            continue;
                        }

                        final SlotContext slotContext =
                                new SlotContext(BACK_SLOT_ID, entity, i, false, stacksHandler.isVisible());

                        // Validity is checked before emptiness so a slot that rejects this stack
                        // is passed over even when it is empty.
                        if (!CuriosApi.isStackValid(slotContext, stack)) {
                            continue;
                        }

                        final ItemStack existing = stackHandler.getStackInSlot(i);
                        if (existing.isEmpty()) {
                            // The stored stack is the empty one just read, so callers must not
                            // treat reference.stack() as the stack being equipped.
                            return Optional.of(
                                    new BackSlotReference(entity, inventory, stacksHandler, i, existing));
                        }
                    }

                    return Optional.empty();
                }));
    }

    /**
     * Checks whether the entity has at least one empty back slot that can hold the provided stack.
     *
     * @param entity the entity to search
     * @param stack the stack to check against slot validity
     * @return true if an empty back slot is available, false otherwise
     */
    public static boolean hasEmptyBackSlot(final LivingEntity entity, final ItemStack stack) {
        return findFirstEmptyBackSlot(entity, stack).isPresent();
    }

    /**
     * Checks whether the entity has any back slot with items stored in it.
     *
     * @param entity the entity to search
     * @return true if any back slot is not empty, false otherwise
     */
    public static boolean hasAnyBackItem(final LivingEntity entity) {
        // True for any item in an active back slot, not only backpacks.
        return curiosBackpacks$findMatchingSlot(entity, stack -> !stack.isEmpty()).isPresent();
    }

    /**
     * Returns the backpack stack from the first back slot, or empty if none is present.
     *
     * @param entity the entity to search
     * @return the backpack stack, or {@link ItemStack#EMPTY}
     */
    public static ItemStack getEquippedBackpack(final LivingEntity entity) {
        return findFirstBackpack(entity).map(BackSlotReference::stack).orElse(ItemStack.EMPTY);
    }

    /**
     * Returns the backpack stack if the rendering flag is enabled for the first backpack slot.
     *
     * @param entity the entity to search
     * @return the backpack stack, or {@link ItemStack#EMPTY} if hidden or absent
     */
    public static ItemStack getVisibleBackpack(final LivingEntity entity) {
        // Only the first backpack found is considered; a hidden first backpack yields EMPTY even
        // if a later one renders.
        return findFirstBackpack(entity)
                .filter(BackSlotReference::rendersBackpack)
                .map(BackSlotReference::stack)
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Replaces the stack in a back slot.
     *
     * @param reference the target back slot
     * @param stack the replacement stack
     */
    public static void setStack(final BackSlotReference reference, final ItemStack stack) {
        // Writes through the Curios inventory by index, so the reference's stored stack becomes
        // stale after this call.
        reference.inventory().setEquippedCurio(BACK_SLOT_ID, reference.index(), stack);
    }

    /**
     * Replaces the stack in a back slot and fires the standard equip hook.
     *
     * @param player the player who triggered the change
     * @param reference the target back slot
     * @param stack the replacement stack
     */
    public static void setStackAndNotify(
            final Player player, final BackSlotReference reference, final ItemStack stack) {
        // Copied before the write so the equip hook receives the old contents rather than a stack
        // that may already be replaced.
        final ItemStack previous = reference.stack().copy();
        setStack(reference, stack);
        // Reported as a chest change so vanilla equip sounds and events fire for the back slot.
        player.onEquipItem(EquipmentSlot.CHEST, previous, stack);
    }

    /**
     * Helper for item use behavior that equips the stack in the back slot.
     */
    public static InteractionResultHolder<ItemStack> equipFromUse(
            final Item item, final Level level, final Player player, final InteractionHand hand) {
        final ItemStack heldStack = player.getItemInHand(hand);
        // Targets the first active back slot even when it is occupied, which allows swapping the
        // held stack with the worn one.
        final Optional<BackSlotReference> backSlotReference = findFirstBackSlot(player);
        if (backSlotReference.isEmpty()) {
            return InteractionResultHolder.pass(heldStack);
        }

        final BackSlotReference reference = backSlotReference.get();
        final SlotContext slotContext = reference.toSlotContext();

        if (!CuriosApi.isStackValid(slotContext, heldStack)) {
            return InteractionResultHolder.pass(heldStack);
        }

        final ItemStack currentBackStack = reference.stack();
        // A curse that prevents armor change locks the worn item, except in creative.
        if (EnchantmentHelper.has(currentBackStack, EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE)
                && !player.isCreative()) {
            return InteractionResultHolder.fail(heldStack);
        }

        // Equipping an identical stack would only swap like for like, so it is refused.
        if (ItemStack.matches(heldStack, currentBackStack)) {
            return InteractionResultHolder.fail(heldStack);
        }

        if (!level.isClientSide()) {
            player.awardStat(Stats.ITEM_USED.get(item));
        }

        // When the slot was empty the held stack is returned; outside creative it has already been
        // cleared by copyAndClear, so the hand ends up empty.
        final ItemStack returned = currentBackStack.isEmpty() ? heldStack : currentBackStack.copy();
        // Creative keeps the held stack and equips a copy; survival moves the whole stack out of
        // the hand.
        final ItemStack equipped = player.isCreative() ? heldStack.copy() : heldStack.copyAndClear();
        setStackAndNotify(player, reference, equipped);
        return InteractionResultHolder.sidedSuccess(returned, level.isClientSide());
    }

    /**
     * Checks whether the provided stack is a backpack item.
     *
     * @param stack the stack to evaluate
     * @return true if the stack is a backpack item, false otherwise
     */
    public static boolean isBackpack(final ItemStack stack) {
        return stack.is(BPItems.BACKPACK);
    }

    /**
     * Checks whether the stack contains any backpack contents.
     *
     * @param stack the stack to evaluate
     * @return true if the backpack contains items, false otherwise
     */
    public static boolean hasStoredItems(final ItemStack stack) {
        // Only backpacks count; a missing or EMPTY container component means nothing is stored.
        return isBackpack(stack)
                && stack.has(DataComponents.CONTAINER)
                && stack.get(DataComponents.CONTAINER) != null
                && !ItemContainerContents.EMPTY.equals(stack.get(DataComponents.CONTAINER));
    }

    /**
     * Performs shift-click equip into the first empty back slot.
     *
     * @param player the player attempting the move
     * @param sourceSlot the source slot containing the backpack
     * @return the moved stack, or {@link ItemStack#EMPTY} if no move happened
     */
    public static ItemStack quickMoveBackpackToBack(final Player player, final Slot sourceSlot) {
        final ItemStack sourceStack = sourceSlot.getItem();
        if (!isBackpack(sourceStack)) {
            return ItemStack.EMPTY;
        }

        final Optional<BackSlotReference> emptyBackSlot = findFirstEmptyBackSlot(player, sourceStack);
        if (emptyBackSlot.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // Snapshot taken before shrinking, so the caller receives the stack as it was before the
        // move.
        final ItemStack originalStack = sourceStack.copy();
        // Only one item goes to the back slot; for example, a stack of 3 leaves 2 in the source.
        final ItemStack equippedStack = sourceStack.copyWithCount(1);
        setStackAndNotify(player, emptyBackSlot.get(), equippedStack);

        sourceStack.shrink(1);
        if (sourceStack.isEmpty()) {
            // An emptied stack is replaced by EMPTY so the slot does not keep a zero-count stack.
            sourceSlot.set(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }

        // Receives the shrunk remainder, not the item that moved.
        sourceSlot.onTake(player, sourceStack);
        return originalStack;
    }

    private static Optional<BackSlotReference> curiosBackpacks$findMatchingSlot(
            final LivingEntity entity, final Predicate<ItemStack> predicate) {
        return CuriosApi.getCuriosInventory(entity).flatMap(inventory -> inventory.getStacksHandler(BACK_SLOT_ID)
                .flatMap(stacksHandler -> curiosBackpacks$findMatchingSlot(entity, inventory, stacksHandler, predicate)));
    }

    /**
     * Scans in index order and returns the first active slot whose stack passes the predicate; the
     * reference keeps that stack instance.
     */
    private static Optional<BackSlotReference> curiosBackpacks$findMatchingSlot(
            final LivingEntity entity,
            final ICuriosItemHandler inventory,
            final ICurioStacksHandler stacksHandler,
            final Predicate<ItemStack> predicate) {
        final IDynamicStackHandler stackHandler = stacksHandler.getStacks();
        for (int i = 0; i < stackHandler.getSlots(); i++) {
            if (!inventory.isSlotActive(BACK_SLOT_ID, i)) {
                continue;
            }

            final ItemStack stack = stackHandler.getStackInSlot(i);
            if (!predicate.test(stack)) {
                continue;
            }

            return Optional.of(new BackSlotReference(entity, inventory, stacksHandler, i, stack));
        }

        return Optional.empty();
    }

    // ---------------------------------------------------------------------------
    // Helper Records
    // ---------------------------------------------------------------------------

    /**
     * Reference to a slot in the Curios "back" group.
     *
     * @param wearer the wearing entity
     * @param inventory the owning Curios item handler
     * @param handler the specific Curios stacks handler for the slot group
     * @param index the slot index within the group
     * @param stack the current stack in the slot
     */
    public record BackSlotReference(
            LivingEntity wearer,
            ICuriosItemHandler inventory,
            ICurioStacksHandler handler,
            int index,
            ItemStack stack) {

        /**
         * Checks the Curios rendering flag associated with this backpack slot.
         *
         * @return true if the backpack should be rendered, false otherwise
         */
        public boolean rendersBackpack() {
            final NonNullList<Boolean> renders = handler.getRenders();
            // A slot with no render flag entry counts as rendered.
            return renders.size() <= index || renders.get(index);
        }

        /**
         * Returns a fresh {@link SlotContext} for this slot.
         *
         * @return a slot context for this reference
         */
        public SlotContext toSlotContext() {
            // Built the same way as the contexts in findFirstEmptyBackSlot, so validity checks
            // agree.
            return new SlotContext(BACK_SLOT_ID, wearer, index, false, handler.isVisible());
        }
    }
}
