/*
 * Drives the backpack back-slot behaviour through the entry points the game uses: item use, menu
 * shift-clicks, block right-clicks and pickups posted on the NeoForge bus, Curios death drops and
 * the spyglass client tick. JUnit builds a new instance for each test, so every test starts with a
 * fresh server-side level and a player standing on stone. The helpers read and write that player's
 * Curios back slots. The first group of tests checks each job end to end. The second checks the
 * rules those jobs keep: inactive or taken slots, filled against empty backpacks, refused cases
 * and the client/server split.
 */
package com.ixnorex.curios_backpacks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnorex.curios_backpacks.mixin.AbstractContainerMenuAccessor;
import com.spydnel.backpacks.Backpacks;
import com.spydnel.backpacks.blocks.BackpackBlock;
import com.spydnel.backpacks.blocks.BackpackBlockEntity;
import com.spydnel.backpacks.items.BackpackItem;
import com.spydnel.backpacks.registry.BPBlocks;
import com.spydnel.backpacks.registry.BPItems;

import java.util.ArrayList;
import java.util.List;

import me.juancarloscp52.spyglass_improvements.client.SpyglassImprovementsClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioDropsEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.inventory.container.CuriosContainer;

/** Each job entered where the host enters, under the agent that applies the mixins. */
class CuriosBackpacksTest {
    static {
        // NeoForge constructs the mods once, Backpacks first.
        new Backpacks();
        // A static block runs once per class load, so every test shares the listeners registered
        // here rather than registering them again per instance.
        new CuriosBackpacks();
    }

    /**
     * One spyglass counts as stored items, so backpacks built with this are the filled ones.
     */
    private static final ItemContainerContents SPYGLASS_INSIDE =
            new ItemContainerContents(List.of(new ItemStack(Items.SPYGLASS)));

    /**
     * The player stands on this block and dies here, so a death placement lands at (0, 64, 0).
     */
    private final BlockPos floor = new BlockPos(0, 63, 0);
    /**
     * Its top face at (2, 63, 0) is where shift-click placement is tried, putting a placed
     * backpack at (2, 64, 0).
     */
    private final BlockPos table = new BlockPos(2, 63, 0);
    /**
     * Field initializers run in order, and standOnFloor reads level, floor and table, so these
     * three must stay above player.
     */
    private Level level = new Level(false);
    private Player player = standOnFloor();

    /**
     * The player stands at (0, 64, 0) facing EAST, which is why placed backpacks are later
     * expected to face EAST.
     */
    private Player standOnFloor() {
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(table, Blocks.STONE.defaultBlockState());
        final Player standing = new LocalPlayer(level, floor.above());
        standing.facing = Direction.EAST;
        return standing;
    }

    /**
     * Null leaves the stack with no container component, giving a plain empty backpack.
     */
    private static ItemStack backpack(final ItemContainerContents contents) {
        final ItemStack stack = new ItemStack(BPItems.BACKPACK);
        if (contents != null) {
            stack.set(DataComponents.CONTAINER, contents);
        }
        return stack;
    }

    private static ItemStack filled() { return backpack(SPYGLASS_INSIDE); }
    private static ItemStack stone() { return new ItemStack(Items.STONE); }
    private ICuriosItemHandler curios() { return CuriosApi.getCuriosInventory(player).orElseThrow(); }
    /**
     * Reads the live back-slot stack, so assertSame can check that an item is the same instance
     * that was worn.
     */
    private ItemStack back(final int index) { return curios().getStacksHandler("back").orElseThrow().getStacks().getStackInSlot(index); }
    /**
     * Writes straight into back slot 0, skipping every rule the tests check, to set up a worn
     * item.
     */
    private void wear(final ItemStack stack) { curios().setEquippedCurio("back", 0, stack); }
    private Block blockAt(final BlockPos pos) { return level.getBlockState(pos).getBlock(); }
    private Object contentsAt(final BlockPos pos) { return level.getBlockEntity(pos).collectComponents().get(DataComponents.CONTAINER); }

    /**
     * Puts the stack in the main hand first because BackpackItem.use reads the held stack from the
     * player.
     */
    private InteractionResultHolder<ItemStack> use(final ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return ((BackpackItem) BPItems.BACKPACK).use(level, player, InteractionHand.MAIN_HAND);
    }

    /**
     * The block state goes in before its block entity; the entity takes the filled backpack's
     * components, so it holds the spyglass.
     */
    private void placeBackpack(final BlockPos pos) {
        final BlockState state = BPBlocks.BACKPACK.get().defaultBlockState();
        level.setBlockAndUpdate(pos, state);
        final BackpackBlockEntity blockEntity = new BackpackBlockEntity(pos, state);
        blockEntity.applyComponentsFromItemStack(filled());
        level.setBlockEntity(blockEntity);
    }

    /**
     * Shift stays held for the rest of the test; the returned event shows whether a listener
     * cancelled it.
     */
    private PlayerInteractEvent.RightClickBlock shiftClick(final BlockPos pos, final Direction face) {
        player.shiftKeyDown = true;
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, face));
    }

    private ItemEntityPickupEvent.Pre walkOver(final ItemEntity item) {
        return NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, item));
    }

    /** The player dies with the stacks in its Curios slots; returns what still drops. */
    private List<ItemEntity> die(final ItemStack... stacks) {
        // Each stack becomes a drop at the player's block; the listener removes any backpack it
        // places, so only what is left comes back.
        final List<ItemEntity> drops = new ArrayList<>();
        for (final ItemStack stack : stacks) {
            drops.add(new ItemEntity(level, player.blockPosition(), stack));
        }
        return NeoForge.EVENT_BUS.post(new CurioDropsEvent(player, drops)).getDrops().stream().toList();
    }

    /**
     * Moves the player to (x, 64, 0), puts support under the feet and feet at the body block, then
     * returns true when the backpack was not placed. For example, x = 4 with water under and air
     * at the feet places a floating backpack at (4, 64, 0) and returns false.
     */
    private boolean diesKeepingBackpack(final int x, final Block support, final Block feet) {
        player.position = new BlockPos(x, 64, 0);
        level.setBlockAndUpdate(player.getOnPos(), support.defaultBlockState());
        level.setBlockAndUpdate(player.position, feet.defaultBlockState());
        return !die(filled()).isEmpty();
    }

    /**
     * Builds a client whose player and game mode are set, as the tick needs, then presses or
     * releases the key and runs one tick; the result tells whether the player started using an
     * item.
     */
    private boolean tickSpyglass(final boolean keyDown) {
        final Minecraft client = new Minecraft();
        client.player = (LocalPlayer) player;
        client.gameMode = new MultiPlayerGameMode();
        SpyglassImprovementsClient.useSpyglass.setDown(keyDown);
        new SpyglassImprovementsClient().onClientTick(client);
        return player.isUsingItem();
    }

    // ---------------------------------------------------------------------------
    // The jobs
    // ---------------------------------------------------------------------------

    @Test
    void modLoadsWithItsMixinsAndDropListener() {
        // The accessor cast only holds once the mixins are applied, and an empty drop list shows
        // the drop listener placed the backpack.
        assertInstanceOf(AbstractContainerMenuAccessor.class, new CuriosContainer(player));
        assertTrue(die(filled()).isEmpty());
    }

    @Test
    void rightClickWearsBackpackInBackSlot() {
        // An empty returned stack empties the hand; the backpack lands in the back slot and never
        // reaches chest armour.
        assertTrue(use(filled()).getObject().isEmpty());
        assertTrue(ItemStack.matches(filled(), back(0)));
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
    }

    @Test
    void inventoryShiftClickWearsBackpack() {
        // Menu slot 9 maps to inventory index 9, the first slot past the hotbar.
        player.inventory.set(9, filled());
        new InventoryMenu(player).quickMoveStack(player, 9);
        assertTrue(player.inventory.get(9).isEmpty());
        assertTrue(ItemStack.matches(filled(), back(0)));
    }

    @Test
    void curiosScreenShiftClickWearsBackpackAndKeepsItWhileFilled() {
        player.inventory.set(0, filled());
        final CuriosContainer menu = new CuriosContainer(player);
        // Slot 36 holds hotbar index 0 and slot 46 is the back slot; moving a filled backpack out
        // of it returns empty and leaves it worn.
        menu.quickMoveStack(player, 36);
        assertTrue(menu.quickMoveStack(player, 46).isEmpty());
        assertTrue(ItemStack.matches(filled(), back(0)));
        assertTrue(player.inventory.stream().allMatch(ItemStack::isEmpty));
    }

    @Test
    void curiosChestSlotRefusesBackpacksAndHoldsFilledOne() {
        // Slot 6 is the chest armour slot: it refuses any backpack but takes other items, and a
        // filled backpack already in it cannot be picked up.
        final Slot chest = new CuriosContainer(player).getSlot(6);
        assertFalse(chest.mayPlace(backpack(null)));
        assertTrue(chest.mayPlace(stone()));
        chest.set(filled());
        assertFalse(chest.mayPickup(player));
    }

    @Test
    void shiftRightClickWearsPlacedBackpack() {
        placeBackpack(table.above());
        // The back slot takes the placed backpack and the chest stays empty, so the chest-wearing
        // pickup did not also act.
        assertTrue(shiftClick(table.above(), Direction.UP).isCanceled());
        assertTrue(ItemStack.matches(filled(), back(0)));
        assertSame(Blocks.AIR, blockAt(table.above()));
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
    }

    @Test
    void shiftRightClickPlacesWornBackpack() {
        // The backpack is placed above the table facing the player's EAST facing, keeps its
        // spyglass and leaves the back slot.
        wear(filled());
        assertTrue(shiftClick(table, Direction.UP).isCanceled());
        assertSame(BPBlocks.BACKPACK.get(), blockAt(table.above()));
        assertEquals(Direction.EAST, level.getBlockState(table.above()).getValue(BackpackBlock.FACING));
        assertEquals(SPYGLASS_INSIDE, contentsAt(table.above()));
        assertTrue(back(0).isEmpty());
    }

    @Test
    void walkingOverFilledBackpackWearsIt() {
        final ItemEntity item = new ItemEntity(level, floor.above(), filled());
        // FALSE stops the normal pickup, so the backpack goes only to the back slot and the ground
        // item is removed.
        assertEquals(TriState.FALSE, walkOver(item).canPickup());
        assertTrue(ItemStack.matches(filled(), back(0)));
        assertTrue(item.isRemoved());
    }

    @Test
    void deathPlacesOneFilledBackpackWhereThePlayerDied() {
        // Of three drops, the empty backpack stays a drop, the first filled one is placed at (0,
        // 64, 0) and the second finds that space taken, so 2 drops remain.
        final List<ItemEntity> drops = die(backpack(null), filled(), filled());
        assertEquals(2, drops.size());
        assertFalse(BackSlotHelper.hasStoredItems(drops.get(0).getItem()));
        assertEquals(Direction.EAST, level.getBlockState(floor.above()).getValue(BackpackBlock.FACING));
        assertEquals(SPYGLASS_INSIDE, contentsAt(floor.above()));
    }

    @Test
    void spyglassKeyUsesSpyglassInWornBackpack() {
        wear(filled());
        assertTrue(tickSpyglass(true));
    }

    @Test
    void otherCodeSeesWornBackpackAndItsRenderToggle() {
        // getVisibleBackpack honours the slot's render toggle; getEquippedBackpack ignores it.
        final ItemStack worn = filled();
        wear(worn);
        assertSame(worn, BackSlotHelper.getVisibleBackpack(player));
        curios().getStacksHandler("back").orElseThrow().getRenders().set(0, false);
        assertTrue(BackSlotHelper.getVisibleBackpack(player).isEmpty());
        assertSame(worn, BackSlotHelper.getEquippedBackpack(player));
    }

    // ---------------------------------------------------------------------------
    // The rules they rest on
    // ---------------------------------------------------------------------------

    @Test
    void backSlotSearchSkipsInactiveAndTakenSlots() {
        // A non-backpack never counts as fitting an empty back slot.
        assertFalse(BackSlotHelper.hasEmptyBackSlot(player, stone()));
        // This gives three back slots with slot 0 inactive, so the empty backpack from use goes to
        // slot 1 and the shift-clicked filled one to slot 2.
        curios().getStacksHandler("back").orElseThrow().grow(2);
        curios().setSlotActive("back", 0, false);
        use(backpack(null));
        player.inventory.set(9, filled());
        new InventoryMenu(player).quickMoveStack(player, 9);
        assertTrue(back(0).isEmpty());
        assertTrue(ItemStack.matches(backpack(null), back(1)));
        assertTrue(ItemStack.matches(filled(), back(2)));
    }

    @Test
    void rightClickRules() {
        // With its only back slot inactive, use passes. Once a worn empty backpack is swapped for
        // the filled one, a second filled backpack fails. PREVENT_ARMOR_CHANGE on the worn one
        // blocks even an empty swap. In creative the swap still happens: the filled backpack comes
        // back while the held stack keeps its count of 1.
        curios().setSlotActive("back", 0, false);
        assertSame(InteractionResult.PASS, use(filled()).getResult());
        curios().setSlotActive("back", 0, true);
        wear(backpack(null));
        assertTrue(ItemStack.matches(backpack(null), use(filled()).getObject()));
        assertSame(InteractionResult.FAIL, use(filled()).getResult());
        back(0).set(EnchantmentEffectComponents.PREVENT_ARMOR_CHANGE, true);
        assertSame(InteractionResult.FAIL, use(backpack(null)).getResult());
        player.creative = true;
        final ItemStack held = backpack(null);
        assertTrue(BackSlotHelper.hasStoredItems(use(held).getObject()));
        assertEquals(1, held.getCount());
        assertTrue(ItemStack.matches(backpack(null), back(0)));
    }

    @Test
    void onlyBackpacksHoldingItemsAreFilled() {
        // An empty container component is not filled, and only backpack items count, whatever they
        // hold.
        assertFalse(BackSlotHelper.hasStoredItems(backpack(ItemContainerContents.EMPTY)));
        final ItemStack box = stone();
        box.set(DataComponents.CONTAINER, SPYGLASS_INSIDE);
        assertFalse(BackSlotHelper.hasStoredItems(box));
    }

    @Test
    void shiftClickRules() {
        final InventoryMenu menu = new InventoryMenu(player);
        // One backpack of the pair of 2 goes to the back slot. Once that slot is taken, the next
        // move sends the remaining one to hotbar index 0. Menu slot 36 then moves it to inventory
        // 9, offhand menu slot 45 moves to inventory 10, and a worn backpack moves out of Curios
        // slot 46 to inventory 11.
        player.inventory.set(9, new ItemStack(BPItems.BACKPACK, 2));
        menu.quickMoveStack(player, 9);
        assertEquals(1, player.inventory.get(9).getCount());
        assertTrue(back(0).is(BPItems.BACKPACK));
        menu.quickMoveStack(player, 9);
        assertTrue(player.inventory.get(0).is(BPItems.BACKPACK));
        menu.quickMoveStack(player, 36);
        assertTrue(player.inventory.get(9).is(BPItems.BACKPACK));
        player.inventory.set(40, backpack(null));
        menu.quickMoveStack(player, 45);
        assertTrue(player.inventory.get(10).is(BPItems.BACKPACK));
        wear(backpack(null));
        new CuriosContainer(player).quickMoveStack(player, 46);
        assertTrue(back(0).isEmpty());
        assertTrue(player.inventory.get(11).is(BPItems.BACKPACK));
    }

    @Test
    void shiftClickLeavesArmourSlotsAndOtherItemsToTheMenu() {
        final InventoryMenu menu = new InventoryMenu(player);
        player.setItemSlot(EquipmentSlot.CHEST, backpack(null));
        player.inventory.set(10, stone());
        // The chest armour slot and non-backpacks keep the menu's own moves: the chest backpack
        // goes to inventory 9 and the stone to hotbar 0.
        menu.quickMoveStack(player, 6);
        menu.quickMoveStack(player, 10);
        assertTrue(back(0).isEmpty());
        assertTrue(player.inventory.get(9).is(BPItems.BACKPACK));
        assertTrue(player.inventory.get(0).is(Items.STONE));
    }

    @Test
    void placedBackpackStaysWhileBackSlotHoldsAnotherItem() {
        // A stone in the back slot blocks wearing the placed backpack, and the chest is not used
        // in its place.
        wear(stone());
        placeBackpack(table.above());
        shiftClick(table.above(), Direction.UP);
        assertSame(BPBlocks.BACKPACK.get(), blockAt(table.above()));
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
    }

    @Test
    void placingRefusedWithFullHandSideFaceAboveEyesOrTakenSpace() {
        // Four refused placements in turn: a full hand, a side face, a top above eye level at (4,
        // 66, 0), and the player's own body space at (0, 64, 0). The same instance stays worn
        // throughout.
        final ItemStack worn = filled();
        wear(worn);
        player.setItemInHand(InteractionHand.MAIN_HAND, stone());
        shiftClick(table, Direction.UP);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        shiftClick(table, Direction.EAST);
        final BlockPos high = new BlockPos(4, 65, 0);
        level.setBlockAndUpdate(high, Blocks.STONE.defaultBlockState());
        shiftClick(high, Direction.UP);
        shiftClick(floor, Direction.UP);
        assertSame(worn, back(0));
    }

    @Test
    void clientSideLeavesTheWorldToTheServer() {
        // Level and player are rebuilt together because standOnFloor reads level; on the client
        // the event is cancelled, but no block is placed and the backpack stays worn.
        level = new Level(true);
        player = standOnFloor();
        wear(filled());
        assertTrue(shiftClick(table, Direction.UP).isCanceled());
        assertSame(Blocks.AIR, blockAt(table.above()));
        assertFalse(back(0).isEmpty());
    }

    @Test
    void delayedOrUnwearableBackpackStaysOnTheGround() {
        // A pickup delay of 10 and a back slot taken by stone both keep the backpack on the
        // ground, unworn and not removed, and the chest stays empty.
        final ItemEntity delayed = new ItemEntity(level, floor.above(), filled());
        delayed.pickupDelay = 10;
        assertEquals(TriState.FALSE, walkOver(delayed).canPickup());
        assertTrue(back(0).isEmpty());
        wear(stone());
        final ItemEntity blocked = new ItemEntity(level, floor.above(), filled());
        assertEquals(TriState.FALSE, walkOver(blocked).canPickup());
        assertFalse(delayed.isRemoved() || blocked.isRemoved());
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
    }

    @Test
    void deathPlacementFloatsWaterlogsOrIsRefused() {
        // Water under the feet floats the backpack and water at the feet waterlogs it; short grass
        // under the feet or stone at the feet refuses placement, so the backpack still drops.
        assertFalse(diesKeepingBackpack(4, Blocks.WATER, Blocks.AIR));
        assertTrue(level.getBlockState(new BlockPos(4, 64, 0)).getValue(BackpackBlock.FLOATING));
        assertFalse(diesKeepingBackpack(6, Blocks.STONE, Blocks.WATER));
        assertTrue(level.getBlockState(new BlockPos(6, 64, 0)).getValue(BackpackBlock.WATERLOGGED));
        assertTrue(diesKeepingBackpack(8, Blocks.SHORT_GRASS, Blocks.AIR));
        assertTrue(diesKeepingBackpack(10, Blocks.STONE, Blocks.STONE));
    }

    @Test
    void spyglassKeyNeedsKeySpyglassAndIdleHands() {
        // A backpack holding only stone gives no spyglass, a released key does nothing, and an
        // item already in use is not replaced by the spyglass.
        wear(backpack(new ItemContainerContents(List.of(stone()))));
        assertFalse(tickSpyglass(true));
        wear(filled());
        assertFalse(tickSpyglass(false));
        player.useItem = stone();
        tickSpyglass(true);
        assertTrue(player.useItem.is(Items.STONE));
    }
}
