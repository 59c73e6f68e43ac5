package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Stand-in for Minecraft's level: blocks, block entities and entities kept in maps, air elsewhere. */
public class Level {
    public final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public Level(final boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }
    public BlockState getBlockState(final BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(final BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public BlockEntity getBlockEntity(final BlockPos pos) { return blockEntities.get(pos); }
    public void setBlockEntity(final BlockEntity blockEntity) { blockEntities.put(blockEntity.getBlockPos(), blockEntity); }
    public void removeBlockEntity(final BlockPos pos) { blockEntities.remove(pos); }

    /** A new block drops the old block's entity. */
    public boolean setBlockAndUpdate(final BlockPos pos, final BlockState state) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        return true;
    }

    /**
     * Always air here, where Minecraft leaves the old block's fluid, so a waterlogged block
     * becomes water.
     */
    public boolean removeBlock(final BlockPos pos, final boolean isMoving) { return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()); }

    /** A living entity's body fills the block of its feet and the one above. */
    public boolean isUnobstructed(final BlockState state, final BlockPos pos, final CollisionContext context) {
        // The state and context are ignored, where Minecraft tests the state's collision shape
        // against entity boxes.
        return entities.stream().noneMatch(entity -> entity instanceof LivingEntity
                && (entity.blockPosition().equals(pos) || entity.blockPosition().above().equals(pos)));
    }

    /**
     * No sound or particles here.
     */
    public void playSound(final Player player, final BlockPos pos, final SoundEvent sound, final SoundSource source) {}
    public void addParticle(final String particle, final double x, final double y, final double z, final double dx, final double dy, final double dz) {}
}
