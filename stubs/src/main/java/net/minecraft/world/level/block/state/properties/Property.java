// Stand-in for Minecraft's block-state Property: a named, typed state value such as "facing".
package net.minecraft.world.level.block.state.properties;

/** A block-state property; identity-compared, as the game's are singletons. */
public class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    public Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() { return name; }

    public Class<T> getValueClass() { return valueClass; }

    /** The stand-in's properties are all enum-valued. */
    public java.util.Optional<T> getValue(String name) {
        // Non-enum values never parse here; the game's boolean and integer properties do.
        return valueClass.isEnum() ? java.util.Arrays.stream(valueClass.getEnumConstants())
                .filter(v -> getName(v).equals(name)).findFirst() : java.util.Optional.empty();
    }

    public String getName(T value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase(java.util.Locale.ROOT) : String.valueOf(value);
    }
}
