// Stand-in for NeoForge's DeferredRegister: entries declared early, created at registration time.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/** A mod's entries of one registry. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    /**
     * NeoForge throws on a duplicate name or on late registration; this stub accepts both.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(
                ResourceKey.create(registry, ResourceLocation.fromNamespaceAndPath(namespace, name)));
        entries.put(holder, factory);
        return holder;
    }

    /** The entries are created when the host posts {@link RegisterEvent} on the mod bus. */
    @SuppressWarnings("unchecked")
    public void register(IEventBus modBus) {
        // Each posting creates all entries; NeoForge handles only the event for this registry.
        modBus.addListener(RegisterEvent.class, e -> entries.forEach((holder, factory) -> {
            T value = factory.get();
            ((DeferredHolder<T, T>) holder).bind(value);
            BuiltInRegistries.registry(registry).register(holder.getKey().location(), value);
        }));
    }
}
