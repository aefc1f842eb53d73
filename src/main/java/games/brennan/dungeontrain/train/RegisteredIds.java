package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.TemplateFiles;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** One whole-model registry's ids: saved ones (read on first use), then new ones; stable, as it gives plot slots. */
final class RegisteredIds {
    private final String subdir;
    private Set<String> ids;

    RegisteredIds(String subdir) {
        this.subdir = subdir;
    }

    synchronized List<String> ids() {
        // Hands out a copy, so callers cannot change the registry and iteration is unaffected by
        // later adds.
        return List.copyOf(loaded());
    }

    synchronized void add(String id) {
        // Saved ids are loaded before the new one goes in, so they keep the earlier plot slots.
        loaded().add(id);
    }

    private Set<String> loaded() {
        // Loaded lazily on first use. Later saves reach this set only through add.
        if (ids == null) ids = new LinkedHashSet<>(TemplateFiles.ids(subdir));
        return ids;
    }
}
