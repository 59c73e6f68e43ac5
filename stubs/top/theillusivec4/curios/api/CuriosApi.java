package top.theillusivec4.curios.api;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Stand-in for the Curios API, doing its work from the data on the classpath: an entity's inventory
 * holds one slot for each slot id that a {@code data/<namespace>/curios/entities/*.json} file grants
 * its type, and a slot takes the items of its tag {@code data/curios/tags/item/<slot id>.json}.
 */
public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();
    private static final Map<String, Set<String>> TAGS = new HashMap<>();

    public static Optional<ICuriosItemHandler> getCuriosInventory(final LivingEntity entity) {
        // This always gives an inventory, built once per entity from the classpath data and then
        // cached. Curios instead gives an empty Optional for an entity that has no Curios
        // inventory.
        return Optional.of(INVENTORIES.computeIfAbsent(entity, CuriosApi::createInventory));
    }

    public static boolean isStackValid(final SlotContext slotContext, final ItemStack stack) {
        // This checks only whether the item's id is listed in the slot's tag file, and entries
        // that name other tags are not followed. Curios also runs the slot's validators.
        return !stack.isEmpty() && TAGS.computeIfAbsent(slotContext.identifier(), CuriosApi::tagItems).contains(stack.getItem().id);
    }

    /** The ids that every file of the slot's tag on the classpath lists, read once. */
    private static Set<String> tagItems(final String identifier) {
        return resources("data/curios/tags/item/" + identifier + ".json")
                .flatMap(file -> list(file, "values").stream()).collect(Collectors.toSet());
    }

    private static ICuriosItemHandler createInventory(final LivingEntity entity) {
        final ICuriosItemHandler inventory = new ICuriosItemHandler();
        resources("data").flatMap(CuriosApi::entityFiles)
                .filter(file -> list(file, "entities").stream()
                        .anyMatch(type -> entity.type.equals(type.contains(":") ? type : "minecraft:" + type)))
                .forEach(file -> list(file, "slots").forEach(inventory::addSlot));
        return inventory;
    }

    private static Stream<URL> resources(final String name) {
        try {
            return Collections.list(ClassLoader.getSystemResources(name)).stream();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The entity files below one classpath folder's data folder. */
    private static Stream<URL> entityFiles(final URL data) {
        if (!"file".equals(data.getProtocol())) {
            return Stream.empty();
        }
        final List<URL> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(Path.of(data.toURI()), 4)) {
            for (final Path path : (Iterable<Path>) walk::iterator) {
                if (path.getParent().endsWith("curios/entities") && path.toString().endsWith(".json")) {
                    files.add(path.toUri().toURL());
                }
            }
        } catch (final IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files.stream();
    }

    private static List<String> list(final URL file, final String key) {
        try (Reader reader = new InputStreamReader(file.openStream())) {
            @SuppressWarnings("unchecked")
            final List<String> values = (List<String>) new Gson().fromJson(reader, Map.class).get(key);
            return values == null ? List.of() : values;
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
