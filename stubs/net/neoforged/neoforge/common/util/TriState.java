package net.neoforged.neoforge.common.util;

/** Stand-in for NeoForge's three-way answer. */
public enum TriState { TRUE, DEFAULT, FALSE }
