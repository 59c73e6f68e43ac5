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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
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
        new CuriosBackpacks();
    }

    private final Level level = new Level(false);
    private final BlockPos floor = new BlockPos(0, 63, 0);
    private final BlockPos table = new BlockPos(2, 63, 0);
    private final Player player = new LocalPlayer(level, floor.above());

    CuriosBackpacksTest() {
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(table, Blocks.STONE.defaultBlockState());
        player.facing = Direction.EAST;
    }

    static ItemStack backpack(final boolean filled) {
        final ItemStack stack = new ItemStack(BPItems.BACKPACK);
        if (filled) {
            stack.set(DataComponents.CONTAINER, new ItemContainerContents(List.of(new ItemStack(Items.SPYGLASS))));
        }
        return stack;
    }

    ICuriosItemHandler curios() { return CuriosApi.getCuriosInventory(player).orElseThrow(); }
    ItemStack back(final int index) { return curios().getStacksHandler("back").orElseThrow().getStacks().getStackInSlot(index); }
    void wear(final ItemStack stack) { curios().setEquippedCurio("back", 0, stack); }

    ItemStack use(final ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return ((BackpackItem) BPItems.BACKPACK).use(level, player, InteractionHand.MAIN_HAND).getObject();
    }

    void placeBackpack(final BlockPos pos) {
        final BlockState state = BPBlocks.BACKPACK.get().defaultBlockState();
        level.setBlockAndUpdate(pos, state);
        final BackpackBlockEntity blockEntity = new BackpackBlockEntity(pos, state);
        blockEntity.applyComponentsFromItemStack(backpack(true));
        level.setBlockEntity(blockEntity);
    }

    PlayerInteractEvent.RightClickBlock shiftClick(final BlockPos pos, final Direction face) {
        player.shiftKeyDown = true;
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, face));
    }

    Object contentsAt(final BlockPos pos) { return level.getBlockEntity(pos).collectComponents().get(DataComponents.CONTAINER); }

    List<ItemEntity> drop(final ItemStack... stacks) {
        final List<ItemEntity> drops = new ArrayList<>();
        for (final ItemStack stack : stacks) {
            drops.add(new ItemEntity(level, player.blockPosition(), stack));
        }
        NeoForge.EVENT_BUS.post(new CurioDropsEvent(player, drops));
        return drops;
    }

    ItemEntityPickupEvent.Pre walkOver(final ItemEntity item) {
        return NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, item));
    }

    boolean tickSpyglass(final boolean keyDown) {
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
        assertInstanceOf(AbstractContainerMenuAccessor.class, new CuriosContainer(player));
        final ItemEntity filled = new ItemEntity(level, floor.above(), backpack(true));
        assertTrue(drop(filled.getItem()).isEmpty());
    }

    @Test
    void rightClickWearsBackpackInBackSlot() {
        final ItemStack held = backpack(true);
        assertTrue(use(held).isEmpty());
        assertTrue(ItemStack.matches(backpack(true), back(0)));
        assertTrue(player.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST).isEmpty());
    }
}
