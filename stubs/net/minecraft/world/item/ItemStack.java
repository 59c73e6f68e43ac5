package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's item stack: an item, a count and the data components it carries. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(final Item item) { this(item, 1); }
    public ItemStack(final Block block) { this(block.asItem()); }

    public ItemStack(final Item item, final int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * An empty stack gives null here, where Minecraft gives the air item.
     */
    public Item getItem() { return isEmpty() ? null : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public boolean is(final Item other) { return getItem() == other; }
    public void shrink(final int amount) { count -= amount; }
    public boolean has(final DataComponentType<?> type) { return components.containsKey(type); }
    /**
     * An immutable copy taken at the call, unlike Minecraft's live component map.
     */
    public Map<DataComponentType<?>, Object> getComponents() { return Map.copyOf(components); }
    public void applyComponents(final Map<DataComponentType<?>, Object> values) { components.putAll(values); }
    public <T> void set(final DataComponentType<T> type, final T value) { components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(final DataComponentType<T> type) { return (T) components.get(type); }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(final int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        final ItemStack copy = new ItemStack(item, newCount);
        copy.applyComponents(components);
        return copy;
    }

    public ItemStack copyAndClear() {
        final ItemStack copy = copy();
        count = 0;
        return copy;
    }

    public ItemStack split(final int amount) {
        final ItemStack part = copyWithCount(Math.min(amount, getCount()));
        shrink(part.getCount());
        return part;
    }

    public static boolean matches(final ItemStack first, final ItemStack second) {
        return first.getItem() == second.getItem() && first.getCount() == second.getCount()
                && first.components.equals(second.components);
    }

    @Override
    public String toString() { return isEmpty() ? "nothing" : count + " " + item.id + (components.isEmpty() ? "" : " " + components.values()); }
}
