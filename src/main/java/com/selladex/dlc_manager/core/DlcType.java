/*
 * The fixed table of the three kinds that DlcScanner walks and DlcApplier tells apart. folder is
 * resolved against the game directory, extension is matched on the name less ".disabled", and
 * displayKey is a translation key. Declaration order is the order of the scan result, and the
 * manager test shows the sections drawn in that order.
 */
package com.selladex.dlc_manager.core;

/**
 * DLC 类型：所在目录与文件扩展名。
 * A kind of DLC, with the folder under the game directory and the file extension it is found by.
 */
public enum DlcType {
    MOD("mods", ".jar", "dlc_manager.type.mod"),
    RESOURCE_PACK("resourcepacks", ".zip", "dlc_manager.type.resource_pack"),
    DATA_PACK("datapacks", ".zip", "dlc_manager.type.data_pack");

    private final String folder;
    private final String extension;
    private final String displayKey;

    DlcType(String folder, String extension, String displayKey) {
        this.folder = folder;
        this.extension = extension;
        this.displayKey = displayKey;
    }

    public String getFolder() {
        return this.folder;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getDisplayKey() {
        return this.displayKey;
    }
}
