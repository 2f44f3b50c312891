/*
 * Builds, for every DlcType, the list of candidate files under its folder. Each file becomes a
 * DlcItem whose enabled flag says whether its name lacked ".disabled". The EnumMap keeps the types
 * in declaration order, and every type gets a list, even an empty one.
 */
package com.selladex.dlc_manager.core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * 扫描游戏目录下各类型的文件夹（含子文件夹）。
 * Walks each type's folder under the game directory, subfolders included.
 */
public class DlcScanner {
    /**
     * A regular file counts when its name, less a trailing ".disabled", ends with the type's
     * extension; items come in path order, and a missing folder gives none.
     */
    public Map<DlcType, List<DlcItem>> scan() {
        Path gameDir = DlcPaths.gameDir();
        Map<DlcType, List<DlcItem>> result = new EnumMap<>(DlcType.class);
        for (DlcType type : DlcType.values()) {
            List<DlcItem> items = new ArrayList<>();
            Path folder = gameDir.resolve(type.getFolder());
            if (Files.isDirectory(folder)) {
                try (Stream<Path> files = Files.walk(folder)) {
                    // sorted() uses Path's natural order, so mods/a.jar comes before
                    // mods/extra/b.jar.disabled, as the manager test lists them.
                    files.filter(Files::isRegularFile).sorted().forEach(path -> {
                        String fileName = path.getFileName().toString();
                        String name = DlcPaths.withoutDisabledSuffix(fileName);
                        // The check is on the stripped name, so "b.jar.disabled" counts as a .jar.
                        // Resource and data packs share ".zip" and are told apart only by folder.
                        if (name.endsWith(type.getExtension())) {
                            items.add(new DlcItem(name, type, path, name.equals(fileName)));
                        }
                    });
                } catch (IOException e) {
                    // One unreadable folder aborts the whole scan.
                    throw new UncheckedIOException(e);
                }
            }
            result.put(type, items);
        }
        return result;
    }
}
