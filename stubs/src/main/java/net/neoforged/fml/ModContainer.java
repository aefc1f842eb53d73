// Stand-in for FML's ModContainer: one loaded mod, with the extensions it registered.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;

/** A loaded mod: its id, its mod bus and its extension points. */
public class ModContainer {
    private final String modId;
    private final Map<Class<?>, IExtensionPoint> extensions = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() { return modId; }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T extends IExtensionPoint> T getExtension(Class<T> point) {
        return point.cast(extensions.get(point));
    }
}
