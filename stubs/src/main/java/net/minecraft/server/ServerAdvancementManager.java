// Stand-in for Minecraft's ServerAdvancementManager: the advancements loaded from the data packs.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Every {@code data/<ns>/advancement/<path>.json} on the class path; unknown triggers skip a file. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /**
     * Every data folder on the class path is read once, when this is built, unlike Minecraft,
     * which loads advancements on each data pack reload.
     */
    public ServerAdvancementManager() {
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        // Already open from an earlier load.
                    }
                }
                loadRoot(Path.of(uri));
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Loading advancements", e);
        }
    }

    private void loadRoot(Path data) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(data)) {
            files = walk.filter(p -> p.toString().endsWith(".json")).sorted().toList();
        }
        for (Path file : files) {
            Path rel = data.relativize(file);
            if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("advancement")) {
                continue;
            }
            String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(),
                    path.substring(0, path.length() - ".json".length()));
            try (Reader in = Files.newBufferedReader(file)) {
                Advancement advancement = parse(JsonParser.parseReader(in).getAsJsonObject());
                if (advancement != null) {
                    advancements.put(id, new AdvancementHolder(id, advancement));
                } else {
                    LogUtils.getLogger().warn("Skipping advancement {}: unknown trigger", id);
                }
            }
        }
    }

    private static Advancement parse(JsonObject json) {
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        JsonObject all = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            CriterionTrigger<?> trigger = BuiltInRegistries.TRIGGER_TYPES.get(ResourceLocation.parse(c.get("trigger").getAsString()));
            if (trigger == null) {
                return null;
            }
            criteria.put(e.getKey(), criterion(trigger, c.has("conditions") ? c.getAsJsonObject("conditions") : new JsonObject()));
        }
        // Only the title and the hidden flag are read from display, while Minecraft also reads its
        // icon, description, frame and toast and chat flags.
        Optional<DisplayInfo> display = Optional.ofNullable(json.getAsJsonObject("display")).map(d -> new DisplayInfo(
                text(d.get("title")), d.has("hidden") && d.get("hidden").getAsBoolean()));
        Optional<ResourceLocation> parent = Optional.ofNullable(json.get("parent"))
                .map(p -> ResourceLocation.parse(p.getAsString()));
        // The requirements field is not read here, while Minecraft reads it or requires every
        // criterion when it is absent.
        return new Advancement(parent, display, criteria);
    }

    private static <T> Criterion<T> criterion(CriterionTrigger<T> trigger, JsonObject conditions) {
        return new Criterion<>(trigger, trigger.decode(conditions));
    }

    /**
     * Only a plain string or an object's translate key is read, unlike Minecraft, which parses any
     * component JSON.
     */
    private static Component text(JsonElement json) {
        return json.isJsonObject() ? Component.translatable(json.getAsJsonObject().get("translate").getAsString())
                : Component.literal(json.getAsString());
    }

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}
