package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's block tags; a stand-in block is in REPLACEABLE when placing replaces it. */
public final class BlockTags {
    public static final TagKey<Block> REPLACEABLE = new TagKey<>("minecraft:replaceable");
}
