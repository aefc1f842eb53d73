// Stand-in for Minecraft's MappedRegistry: a registry that keeps its entries by id, both ways.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** Entries by id and ids by entry. */
public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceLocation, T> byId = new ConcurrentHashMap<>();
    private final Map<T, ResourceLocation> ids = new ConcurrentHashMap<>();

    @Override
    public ResourceLocation getKey(T value) { return value == null ? null : ids.get(value); }

    /** Adds an entry; an id is taken once. */
    T add(ResourceLocation id, T value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        ids.put(value, id);
        return value;
    }
}
