package net.minecraft.stats;

/** Stand-in for Minecraft's statistic type: one statistic for each value. */
public final class StatType<T> {
    /**
     * A new Stat each call, unlike Minecraft's, which keeps one per value.
     */
    public Stat<T> get(final T value) { return new Stat<>(this, value); }
}
