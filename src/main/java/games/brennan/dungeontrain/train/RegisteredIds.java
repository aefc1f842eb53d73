package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.TemplateFiles;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The ids of one whole-model registry: those saved in earlier sessions (read once, on first use), then
 * those registered since, in that order. The order is kept stable because a model's plot slot is its
 * place in this list.
 */
final class RegisteredIds {
    private final String subdir;
    private Set<String> ids;

    RegisteredIds(String subdir) {
        this.subdir = subdir;
    }

    synchronized List<String> ids() {
        return List.copyOf(loaded());
    }

    synchronized void add(String id) {
        loaded().add(id);
    }

    private Set<String> loaded() {
        if (ids == null) ids = new LinkedHashSet<>(TemplateFiles.ids(subdir));
        return ids;
    }
}
