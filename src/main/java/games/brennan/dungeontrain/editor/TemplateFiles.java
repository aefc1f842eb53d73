package games.brennan.dungeontrain.editor;

import com.mojang.logging.LogUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.slf4j.Logger;

/**
 * The template files of every plot family, one folder per family: the user copy under
 * {@link UserContentPaths}, the bundled copy on the class path, and the source-tree copy that
 * becomes the bundled one. A user copy wins over a bundled one.
 */
public final class TemplateFiles {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Class-path folder of the bundled templates and sidecars (no leading separator). */
    public static final String BUNDLED_ROOT = "data/dungeontrain/templates/";

    private static final String EXT = ".nbt";

    private TemplateFiles() {}

    /** Writes the user copy of {@code subdir/id}. */
    public static void save(String subdir, String id, StructureTemplate template) throws IOException {
        write(UserContentPaths.dir(subdir).resolve(id + EXT), template);
    }

    /** Writes the source-tree copy of {@code subdir/id}, where the bundled resource is built from. */
    public static void saveToSource(String subdir, String id, StructureTemplate template) throws IOException {
        write(CarriageContentsVariantBlocks.sourceTreePath("src/main/resources", BUNDLED_ROOT + subdir + "/" + id + EXT), template);
    }

    /**
     * The template {@code subdir/id}: the user copy, else the bundled one, else empty. An unreadable
     * file is logged and reads as empty, so the plot falls back to its plain fill.
     */
    public static Optional<StructureTemplate> load(Level level, String subdir, String id) {
        Path user = UserContentPaths.dir(subdir).resolve(id + EXT);
        try {
            CompoundTag tag;
            if (Files.isRegularFile(user)) {
                tag = NbtIo.read(user);
            } else {
                try (InputStream in = TemplateFiles.class.getResourceAsStream("/" + BUNDLED_ROOT + subdir + "/" + id + EXT)) {
                    if (in == null) return Optional.empty();
                    tag = NbtIo.read(new DataInputStream(in));
                }
            }
            StructureTemplate template = new StructureTemplate();
            template.load(level.holderLookup(Registries.BLOCK), tag);
            return Optional.of(template);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("[DungeonTrain] Template {}/{} is unreadable; using the fallback: {}", subdir, id, e.toString());
            return Optional.empty();
        }
    }

    /** The ids of the user templates saved in {@code subdir}, sorted. */
    public static List<String> ids(String subdir) {
        Path dir = UserContentPaths.dir(subdir);
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(EXT))
                .map(n -> n.substring(0, n.length() - EXT.length())).sorted().toList();
        } catch (IOException e) {
            LOGGER.warn("[DungeonTrain] Cannot list templates in {}: {}", dir, e.toString());
            return List.of();
        }
    }

    private static void write(Path file, StructureTemplate template) throws IOException {
        Files.createDirectories(file.getParent());
        NbtIo.write(template.save(new CompoundTag()), file);
    }
}
