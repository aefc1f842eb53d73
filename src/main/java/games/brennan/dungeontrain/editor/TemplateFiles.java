/*
 * Reads and writes structure templates as NBT files named id.nbt, one folder per plot family.
 * Saves go either to the user content folder or, through
 * CarriageContentsVariantBlocks.sourceTreePath, to the source tree's resources under the bundled
 * root. Load tries the user file first and then the same relative path on the class path. ids
 * lists the user folder only.
 */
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
 * Template files, one folder per plot family: the user copy (which wins), the bundled copy on the
 * class path, and the source-tree copy the bundled one is built from.
 */
public final class TemplateFiles {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Class-path folder of the bundled templates and sidecars (no leading separator). */
    public static final String BUNDLED_ROOT = "data/dungeontrain/templates/";

    private static final String EXT = ".nbt";

    private TemplateFiles() {}

    public static void save(String subdir, String id, StructureTemplate template) throws IOException {
        write(UserContentPaths.dir(subdir).resolve(id + EXT), template);
    }

    public static void saveToSource(String subdir, String id, StructureTemplate template) throws IOException {
        write(CarriageContentsVariantBlocks.sourceTreePath("src/main/resources", BUNDLED_ROOT + subdir + "/" + id + EXT), template);
    }

    /** The user copy, else the bundled one; an unreadable file reads as empty, so the plot gets its plain fill. */
    public static Optional<StructureTemplate> load(Level level, String subdir, String id) {
        Path user = UserContentPaths.dir(subdir).resolve(id + EXT);
        try {
            CompoundTag tag;
            // A user file shadows the bundled resource of the same id.
            if (Files.isRegularFile(user)) {
                tag = NbtIo.read(user);
            } else {
                try (InputStream in = TemplateFiles.class.getResourceAsStream("/" + BUNDLED_ROOT + subdir + "/" + id + EXT)) {
                    // With no bundled resource either, the result is empty, the same as for an
                    // unreadable file.
                    if (in == null) return Optional.empty();
                    tag = NbtIo.read(new DataInputStream(in));
                }
            }
            StructureTemplate template = new StructureTemplate();
            // Block states resolve against the level's block registry, so a level is needed even
            // for a plain file read.
            template.load(level.holderLookup(Registries.BLOCK), tag);
            return Optional.of(template);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("[DungeonTrain] Template {}/{} is unreadable; using the fallback: {}", subdir, id, e.toString());
            return Optional.empty();
        }
    }

    public static List<String> ids(String subdir) {
        Path dir = UserContentPaths.dir(subdir);
        // Bundled templates are never listed here, and a missing user folder gives an empty list.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            // Only names ending in .nbt count, and the extension is stripped before sorting; for
            // example, files c.nbt, a.nbt and b.txt give [a, c].
            return files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(EXT))
                .map(n -> n.substring(0, n.length() - EXT.length())).sorted().toList();
        } catch (IOException e) {
            LOGGER.warn("[DungeonTrain] Cannot list templates in {}: {}", dir, e.toString());
            return List.of();
        }
    }

    private static void write(Path file, StructureTemplate template) throws IOException {
        // Missing parent folders are created first, so the first save for a family works; an
        // existing file for the id is replaced.
        Files.createDirectories(file.getParent());
        NbtIo.write(template.save(new CompoundTag()), file);
    }
}
