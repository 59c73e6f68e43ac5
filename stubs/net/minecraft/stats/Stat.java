package net.minecraft.stats;

/** Stand-in for Minecraft's statistic: a type and the value it counts. */
public record Stat<T>(StatType<T> type, T value) {}
