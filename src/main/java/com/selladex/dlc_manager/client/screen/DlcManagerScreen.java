/*
 * Shows the scanned DLC items as a list, grouped first by type and then by the folder that holds
 * each item's source, relative to the game directory. Below the list are an apply-mode cycle
 * button and Apply and Back buttons. Each time init runs it builds the list from a fresh scan.
 * Apply passes the list's items and the selected mode to DlcApplier, picks a message key from the
 * result, and opens a dialog. From that dialog the user either calls method_1592 or returns to the
 * parent screen.
 */
package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.core.ApplyMode;
import com.selladex.dlc_manager.core.DlcApplier;
import com.selladex.dlc_manager.core.DlcItem;
import com.selladex.dlc_manager.core.DlcPaths;
import com.selladex.dlc_manager.core.DlcScanner;
import com.selladex.dlc_manager.core.DlcType;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

public class DlcManagerScreen extends class_437 {
    private final class_437 parent;
    private DlcEntryList entryList;
    private class_5676<ApplyMode> modeButton;

    public DlcManagerScreen(class_437 parent) {
        super(class_2561.method_43471("dlc_manager.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The list runs from y 44 to 72 px above the bottom. That leaves room for the mode button
        // at height-56 and the Apply/Back row at height-32.
        int listTop = 44;
        int listBottom = this.field_22790 - 72;
        int itemHeight = 26;
        this.entryList = new DlcEntryList(this.field_22787, this.field_22789, this.field_22790, listTop, listBottom, itemHeight);
        this.method_37063(this.entryList);

        // Entries are rebuilt from a new DlcScanner scan every time this method runs.
        this.entryList.setEntries(loadEntries());

        class_5676.class_5677<ApplyMode> builder = class_5676.method_32606(mode ->
                class_2561.method_43471(mode.getLabelKey()));
        // The button cycles through these two modes only and starts on RESTART_ONLY. It is 220
        // wide and centred, since its left edge is at width/2-110.
        this.modeButton = builder.method_32624(new ApplyMode[]{ApplyMode.RESTART_ONLY, ApplyMode.TRY_HOT_RELOAD})
                .method_32619(ApplyMode.RESTART_ONLY)
                .method_35723(this.field_22789 / 2 - 110, this.field_22790 - 56, 220, 20, class_2561.method_43471("dlc_manager.apply_mode"));
        this.method_37063(this.modeButton);

        // Apply and Back are each 100 wide with a 20 px gap between them. Apply's left edge is at
        // centre-110 and Back's at centre+10, so the pair spans the same 220 px as the mode
        // button.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("dlc_manager.apply"), button -> applyChanges())
                .method_46434(this.field_22789 / 2 - 110, this.field_22790 - 32, 100, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("dlc_manager.back"), button -> this.method_25419())
                .method_46434(this.field_22789 / 2 + 10, this.field_22790 - 32, 100, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        int left = 24;
        int right = this.field_22789 - 24;
        int top = 16;
        int bottom = this.field_22790 - 20;
        int panelFill = 0xCC0F1114;
        int panelBorder = 0xFF2A2F36;
        int accent = 0xFF4C84FF;

        guiGraphics.method_25294(left, top, right, bottom, panelFill);
        // The top and left borders are 2 px thick and the bottom and right are 1 px. The accent
        // strip then overdraws the first 120 px of the top border.
        guiGraphics.method_25294(left, top, right, top + 2, panelBorder);
        guiGraphics.method_25294(left, bottom - 1, right, bottom, panelBorder);
        guiGraphics.method_25294(left, top, left + 2, bottom, panelBorder);
        guiGraphics.method_25294(right - 1, top, right, bottom, panelBorder);
        guiGraphics.method_25294(left, top, left + 120, top + 2, accent);

        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 22, 0xFFFFFF);
        // The list and buttons are drawn after the panel, so the panel does not cover them.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void applyChanges() {
        List<DlcItem> items = entryList.getItems();
        DlcApplier.ApplyResult result = DlcApplier.apply(items, modeButton.method_32603());
        String message;
        // Message precedence: needing a restart wins. A hot reload counts only when TRY_HOT_RELOAD
        // is selected. Otherwise the user is told to reopen the world.
        if (result.requiresRestart()) {
            message = "dlc_manager.message.restart";
        } else if (modeButton.method_32603() == ApplyMode.TRY_HOT_RELOAD && result.hotReloaded()) {
            message = "dlc_manager.message.reloaded";
        } else {
            message = "dlc_manager.message.reopen_world";
        }

        // RESTART_ONLY gets a two-choice dialog: accepting calls method_1592 and declining returns
        // to the parent. Any other mode gets a dialog whose only outcome is the parent, so this
        // screen is never shown again after Apply.
        if (modeButton.method_32603() == ApplyMode.RESTART_ONLY) {
            this.field_22787.method_1507(new class_410(accepted -> {
                if (accepted) {
                    this.field_22787.method_1592();
                } else {
                    this.field_22787.method_1507(parent);
                }
            }, class_2561.method_43471("dlc_manager.title"), class_2561.method_43471(message),
                    class_2561.method_43471("dlc_manager.restart_now"), class_2561.method_43471("dlc_manager.restart_later")));
        } else {
            this.field_22787.method_1507(new class_410(accepted -> this.field_22787.method_1507(parent),
                    class_2561.method_43471("dlc_manager.title"), class_2561.method_43471(message)));
        }
    }

    private List<DlcEntryList.Entry> loadEntries() {
        DlcScanner scanner = new DlcScanner();
        Map<DlcType, List<DlcItem>> grouped = scanner.scan();
        List<DlcEntryList.Entry> entries = new ArrayList<>();
        // 按类型枚举顺序输出
        for (DlcType type : DlcType.values()) {
            List<DlcItem> items = grouped.get(type);
            // Types with no items get no header at all.
            if (items == null || items.isEmpty()) {
                continue;
            }
            entries.add(new DlcEntryList.GroupHeaderEntry(class_2561.method_43471(type.getDisplayKey())));

            // 扫描目录后按相对路径做“文件夹”二级分组，条目依旧在类型分类下展示
            Map<String, List<DlcItem>> byPath = groupByRelativeFolder(items);
            // TreeMap keys iterate in string order, so folders are sorted. "__root__" sorts by its
            // '_' characters: after "Mods" but before "mods", because '_' falls between upper- and
            // lower-case letters.
            for (Map.Entry<String, List<DlcItem>> group : byPath.entrySet()) {
                String key = group.getKey();
                class_2561 label = "__root__".equals(key)
                        ? class_2561.method_43471("dlc_manager.group.root")
                        : class_2561.method_43470(key);
                entries.add(new DlcEntryList.PathHeaderEntry(label));
                // Items keep the order the scanner returned, because each ArrayList keeps
                // insertion order.
                for (DlcItem item : group.getValue()) {
                    entries.add(new DlcEntryList.DlcItemEntry(item));
                }
            }
        }
        return entries;
    }

    private Map<String, List<DlcItem>> groupByRelativeFolder(List<DlcItem> items) {
        Map<String, List<DlcItem>> grouped = new TreeMap<>();
        for (DlcItem item : items) {
            String label = resolveGroupLabel(item);
            grouped.computeIfAbsent(label, key -> new ArrayList<>()).add(item);
        }
        return grouped;
    }

    private String resolveGroupLabel(DlcItem item) {
        try {
            Path root = DlcPaths.gameDir();
            // Backslashes are turned into '/', so Windows and Unix paths give the same keys.
            // Example: game dir /g with source /g/dlc/packs/a.zip gives "dlc/packs/a.zip",
            // lastSlash 9, and key "dlc/packs".
            String relative = root.relativize(item.getSourcePath()).toString().replace('\\', '/');
            int lastSlash = relative.lastIndexOf('/');
            // No slash, for example "a.zip" sitting directly in the game dir, gives -1. A leading
            // slash gives 0. Both go to the root group.
            if (lastSlash <= 0) {
                return "__root__";
            }
            return relative.substring(0, lastSlash);
        } catch (Exception ignored) {
            return "__root__";
        }
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
