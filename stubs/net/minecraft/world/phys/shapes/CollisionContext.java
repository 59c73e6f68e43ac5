package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's collision context: the entity a shape check is made for. */
public record CollisionContext(Entity entity) {
    public static CollisionContext of(final Entity entity) { return new CollisionContext(entity); }
}
