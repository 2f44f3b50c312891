/*
 * Renames DLC files so that each file's ".disabled" suffix matches its DlcItem's enabled flag. It
 * then reports whether a restart is needed and whether resources were reloaded. Items are handled
 * in list order, and each file is moved within its own folder.
 */
package com.selladex.dlc_manager.core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;

/**
 * 把界面上的启用状态写回磁盘：重命名文件，添加或去掉 ".disabled"。
 * Brings each file in line with its item's enabled state by adding or dropping ".disabled".
 */
public final class DlcApplier {
    private DlcApplier() {
    }

    /**
     * Only changed items are renamed. A changed mod requires a restart; a changed resource pack
     * reloads the client's resources once under TRY_HOT_RELOAD and requires a restart under
     * RESTART_ONLY; a changed data pack needs neither.
     */
    public static ApplyResult apply(List<DlcItem> items, ApplyMode mode) {
        boolean requiresRestart = false;
        boolean reloadResources = false;
        for (DlcItem item : items) {
            Path source = item.getSourcePath();
            String fileName = source.getFileName().toString();
            String enabledName = DlcPaths.withoutDisabledSuffix(fileName);
            // enabledName equals fileName exactly when the file has no suffix, meaning it is
            // enabled on disk; matching states are skipped. Example: "a.jar" chosen enabled is
            // skipped, while "b.jar.disabled" chosen enabled becomes "b.jar".
            if (enabledName.equals(fileName) == item.isEnabled()) {
                continue;
            }
            String target = item.isEnabled() ? enabledName : fileName + DlcPaths.DISABLED_SUFFIX;
            try {
                // Without options, Files.move fails if the target exists. The IOException is
                // rethrown unchecked and ends the loop: earlier renames stay done, and no reload
                // happens.
                Files.move(source, source.resolveSibling(target));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (item.getType() == DlcType.MOD
                    || (item.getType() == DlcType.RESOURCE_PACK && mode == ApplyMode.RESTART_ONLY)) {
                requiresRestart = true;
            } else if (item.getType() == DlcType.RESOURCE_PACK) {
                reloadResources = true;
            }
        }
        // The reload runs once, after all the renames, however many packs changed.
        if (reloadResources) {
            class_310.method_1551().method_1521();
        }
        return new ApplyResult(requiresRestart, reloadResources);
    }

    /**
     * @param requiresRestart a change takes effect only after a restart
     * @param hotReloaded     the client's resources were reloaded
     */
    public record ApplyResult(boolean requiresRestart, boolean hotReloaded) {
    }
}
