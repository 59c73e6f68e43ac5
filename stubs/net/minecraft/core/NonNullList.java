package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;

/** Stand-in for Minecraft's list that holds a default value in place of null. */
public class NonNullList<E> extends ArrayList<E> {
    /**
     * Growable and null-accepting here, unlike Minecraft's fixed-size list that rejects null.
     */
    public static <E> NonNullList<E> withSize(final int size, final E defaultValue) {
        final NonNullList<E> list = new NonNullList<>();
        list.addAll(Collections.nCopies(size, defaultValue));
        return list;
    }
}
