package top.theillusivec4.curios.api.type.capability;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** Stand-in for the Curios API's entity inventory (a class here): its slot groups by slot id, and which slots are off. */
public class ICuriosItemHandler {
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();
    private final Set<String> inactive = new HashSet<>();

    public Map<String, ICurioStacksHandler> getCurios() { return curios; }
    public Optional<ICurioStacksHandler> getStacksHandler(final String identifier) { return Optional.ofNullable(curios.get(identifier)); }
    /**
     * Reads every slot as active unless setSlotActive has switched that id and index off, even a
     * slot the inventory was never granted.
     */
    public boolean isSlotActive(final String identifier, final int index) { return !inactive.contains(identifier + "#" + index); }

    public void setSlotActive(final String identifier, final int index, final boolean active) {
        if (active) {
            inactive.remove(identifier + "#" + index);
        } else {
            inactive.add(identifier + "#" + index);
        }
    }

    public void setEquippedCurio(final String identifier, final int index, final ItemStack stack) {
        curios.get(identifier).getStacks().setStackInSlot(index, stack);
    }

    /** Grants one more slot of the id. */
    public void addSlot(final String identifier) { curios.computeIfAbsent(identifier, id -> new ICurioStacksHandler()).grow(1); }
}
