package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's entity: a type, a level, the block its feet are in and a facing. */
public class Entity {
    public final String type;
    public BlockPos position;
    public Direction facing = Direction.NORTH;
    private final Level level;

    public Entity(final String type, final Level level, final BlockPos position) {
        this.type = type;
        this.level = level;
        this.position = position;
        level.entities.add(this);
    }

    public Level level() { return level; }
    public BlockPos blockPosition() { return position; }
    public BlockPos getOnPos() { return position.below(); }
    public Direction getDirection() { return facing; }
    /**
     * Fixed 1.62 for every entity, unlike Minecraft, which uses each entity's own eye height.
     */
    public double getEyeY() { return position.getY() + 1.62; }
    public void discard() { level.entities.remove(this); }
    public boolean isRemoved() { return !level.entities.contains(this); }
}
