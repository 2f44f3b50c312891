/*
 * The two ways changes can apply, each carrying the translation key of its label. DlcApplier reads
 * RESTART_ONLY as needing a restart for resource packs and TRY_HOT_RELOAD as reloading them.
 */
package com.selladex.dlc_manager.core;

/**
 * 应用方式：只提示重启，或尝试热重载资源包。
 * How changes apply: always by a restart, or by reloading resources where that is enough.
 */
public enum ApplyMode {
    RESTART_ONLY("dlc_manager.apply_mode.restart_only"),
    TRY_HOT_RELOAD("dlc_manager.apply_mode.try_hot_reload");

    private final String labelKey;

    ApplyMode(String labelKey) {
        this.labelKey = labelKey;
    }

    public String getLabelKey() {
        return this.labelKey;
    }
}
