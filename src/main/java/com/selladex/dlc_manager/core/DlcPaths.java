/*
 * The naming rule and base directory shared by the core classes: DlcScanner and DlcApplier both
 * use withoutDisabledSuffix, and every path is resolved from gameDir.
 */
package com.selladex.dlc_manager.core;

import java.nio.file.Path;

import net.minecraft.class_310;

/**
 * 游戏目录与禁用后缀。
 * The game directory, and the suffix that marks a disabled file.
 */
public final class DlcPaths {
    /** A file whose name ends with this is disabled; dropping it enables the file again. */
    public static final String DISABLED_SUFFIX = ".disabled";

    private DlcPaths() {
    }

    /**
     * The file name less a trailing ".disabled".
     */
    public static String withoutDisabledSuffix(String fileName) {
        // Only one trailing suffix is removed, and the match is case-sensitive:
        // "b.jar.disabled.disabled" becomes "b.jar.disabled", and "x.DISABLED" is kept as it is.
        return fileName.endsWith(DISABLED_SUFFIX)
            ? fileName.substring(0, fileName.length() - DISABLED_SUFFIX.length())
            : fileName;
    }

    /**
     * The client's run directory.
     */
    public static Path gameDir() {
        return class_310.method_1551().field_1697.toPath();
    }
}
