/*
 * Keeps, per dimension, a list of x/y spans and answers whether a block column and height fall
 * inside any of them. Spans are only added, and a lookup scans the level's list until one matches.
 */
package games.brennan.dungeontrain.portal;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Each level's stretches (x, y) where a portal's twin copy of the train stands; what happens there is the twin's. */
public final class PortalTwinSpace {
    private static final Map<ResourceKey<Level>, List<Span>> SPANS = new ConcurrentHashMap<>();

    private PortalTwinSpace() {}

    public record Span(int minX, int maxX, double minY, double maxY) {
        boolean contains(int x, double y) {
            // x is inclusive at both ends and y is half-open: a span with minY 64 and maxY 70
            // holds y 69.9 but not 70.
            return x >= minX && x <= maxX && y >= minY && y < maxY;
        }
    }

    public static void add(ServerLevel level, Span span) {
        SPANS.computeIfAbsent(level.dimension(), k -> new CopyOnWriteArrayList<>()).add(span);
    }

    public static boolean isInside(ServerLevel level, int blockX, double y) {
        return SPANS.getOrDefault(level.dimension(), List.of()).stream().anyMatch(s -> s.contains(blockX, y));
    }
}
