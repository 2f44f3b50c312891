/*
 * Holds one scanned file: its name without the suffix, its type, the path found at scan time, and
 * an enabled flag that the manager screen toggles and DlcApplier compares with that path's suffix.
 * sourcePath is final and is not changed by a rename, so items must be scanned again before a
 * second apply.
 */
package com.selladex.dlc_manager.core;

import java.nio.file.Path;

/**
 * 一个可选的 DLC 文件；enabled 是界面上选中的状态，文件名里的 ".disabled" 是磁盘上的状态。
 * One optional DLC file. enabled is the state chosen on screen; the file's ".disabled" suffix is
 * its state on disk, until DlcApplier brings the two together.
 */
public class DlcItem {
    private final String name;
    private final DlcType type;
    private final Path sourcePath;
    private boolean enabled;

    public DlcItem(String name, DlcType type, Path sourcePath, boolean enabled) {
        this.name = name;
        this.type = type;
        this.sourcePath = sourcePath;
        this.enabled = enabled;
    }

    /** The file name less ".disabled". */
    public String getName() {
        return this.name;
    }

    public DlcType getType() {
        return this.type;
    }

    public Path getSourcePath() {
        return this.sourcePath;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
