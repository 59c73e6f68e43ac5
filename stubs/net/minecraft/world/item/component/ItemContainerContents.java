package net.minecraft.world.item.component;

import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's container contents component: the stacks a container item holds, equal when they match. */
public record ItemContainerContents(List<ItemStack> items) {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    public Stream<ItemStack> stream() { return items.stream(); }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ItemContainerContents contents && items.size() == contents.items.size()
                && IntStream.range(0, items.size()).allMatch(i -> ItemStack.matches(items.get(i), contents.items.get(i)));
    }

    @Override
    public int hashCode() { return items.size(); }
}
