package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.CarriageTemplateStore;
import games.brennan.dungeontrain.editor.TemplateFiles;

import java.util.ArrayList;
import java.util.List;

/**
 * The carriage variants a world knows: the built-in plain carriage, then every variant whose
 * template has been saved, read afresh on each call so a new template shows up at once.
 */
public final class CarriageVariantRegistry {

    /** The built-in variant every world has. */
    public static final CarriageVariant STANDARD = new CarriageVariant("standard");

    private CarriageVariantRegistry() {}

    /** Every variant, the built-in one first, then the saved ones by id. */
    public static List<CarriageVariant> allVariants() {
        List<CarriageVariant> all = new ArrayList<>(List.of(STANDARD));
        for (String id : TemplateFiles.ids(CarriageTemplateStore.SUBDIR)) {
            if (!id.equals(STANDARD.id())) all.add(new CarriageVariant(id));
        }
        return all;
    }
}
