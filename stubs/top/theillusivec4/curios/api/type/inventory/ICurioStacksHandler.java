package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the Curios API's slot group (a class here): its stacks and each slot's render toggle. */
public class ICurioStacksHandler {
    private final IDynamicStackHandler stacks = new IDynamicStackHandler();
    private final NonNullList<Boolean> renders = new NonNullList<>();

    public IDynamicStackHandler getStacks() { return stacks; }
    public NonNullList<Boolean> getRenders() { return renders; }
    /**
     * Fixed true here; Curios keeps this per slot group.
     */
    public boolean isVisible() { return true; }

    public void grow(final int amount) {
        for (int i = 0; i < amount; i++) {
            stacks.add(ItemStack.EMPTY);
            renders.add(true);
        }
    }
}
