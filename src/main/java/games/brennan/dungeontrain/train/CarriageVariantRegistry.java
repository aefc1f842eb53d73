package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.CarriageTemplateStore;
import games.brennan.dungeontrain.editor.TemplateFiles;

import java.util.ArrayList;
import java.util.List;

/** The carriage variants: the built-in one, then every saved one, read afresh so a new template shows at once. */
public final class CarriageVariantRegistry {

    public static final CarriageVariant STANDARD = new CarriageVariant("standard");

    private CarriageVariantRegistry() {}

    public static List<CarriageVariant> allVariants() {
        // The built-in variant always comes first.
        List<CarriageVariant> all = new ArrayList<>(List.of(STANDARD));
        // The folder is listed on every call with no cache, so the cost grows with the number of
        // saved files.
        for (String id : TemplateFiles.ids(CarriageTemplateStore.SUBDIR)) {
            // Skips a saved file with the built-in id, so "standard" is listed only once.
            if (!id.equals(STANDARD.id())) all.add(new CarriageVariant(id));
        }
        return all;
    }
}
