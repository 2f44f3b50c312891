/*
 * A scrolling list whose rows are group headers, path headers and one checkbox row per DlcItem.
 * setEntries replaces every row and rebuilds items from the DlcItemEntry rows, in order. Each
 * checkbox row writes its checkbox state into its DlcItem's enabled flag on click and again on
 * every render, so the items follow the checkboxes while the list is shown.
 */
package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.core.DlcItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_4286;

import org.jetbrains.annotations.Nullable;

public class DlcEntryList extends class_4280<DlcEntryList.Entry> {
    /** 最近一次由 {@link #setEntries(List)} 注入的数据项顺序。 */
    private final List<DlcItem> items = new ArrayList<>();

    /**
     * 创建带滚动与选中高亮的 DLC 列表。
     *
     * @param minecraft  Minecraft 实例
     * @param width      列表视口宽度
     * @param height     屏幕高度；列表视口高度取 bottom - top
     * @param top        列表顶部
     * @param bottom     列表底部
     * @param itemHeight 行高
     */
    public DlcEntryList(class_310 minecraft, int width, int height, int top, int bottom, int itemHeight) {
        super(minecraft, width, bottom - top, top, itemHeight);
    }

    /**
     * 用新的条目集合替换列表，并同步数据项列表。
     *
     * @param entries {@link Entry} 列表（含分组/路径头）
     */
    public void setEntries(List<Entry> entries) {
        // Rows and items are both cleared first, so neither keeps data from an earlier call.
        this.method_25339();
        this.items.clear();
        for (Entry entry : entries) {
            this.method_25321(entry);
            if (entry instanceof DlcItemEntry itemEntry) {
                this.items.add(itemEntry.getItem());
            }
        }
    }

    /**
     * 返回 {@link #setEntries} 注入时同步维护的 DLC 数据列表（按列表中 {@link DlcItemEntry} 顺序）。
     *
     * @return 内部数据项列表，不含标题行
     */
    public List<DlcItem> getItems() {
        // Returns the live internal list, not a copy, so a later setEntries call changes what
        // callers hold.
        return this.items;
    }

    @Override
    protected int method_25329() {
        // Returns the list width minus 6.
        return this.field_22758 - 6;
    }

    /**
     * 暴露当前焦点子项。
     *
     * @return 基类返回的焦点子项，可能为 {@code null}
     */
    public @Nullable class_364 method_25399() {
        // Passes straight through to the base method_25336 result.
        return super.method_25336();
    }

    public abstract static class Entry extends class_4280.class_4281<Entry> {
        /**
         * 无障碍朗读文本。
         *
         * @return 默认返回空文本
         */
        public class_2561 method_37006() {
            // Rows have no narration text unless a subclass overrides this.
            return class_2561.method_43473();
        }
    }

    /**
     * 分组标题行。
     */
    public static class GroupHeaderEntry extends Entry {
        private final class_2561 label;

        public GroupHeaderEntry(class_2561 label) {
            this.label = label;
        }

        @Override
        public void method_25343(class_332 guiGraphics, int index, int y, int x, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            int color = 0xFFD0D0D0;
            // Label drawn without shadow at x + 4, y + 6.
            guiGraphics.method_51439(class_310.method_1551().field_1772, this.label, x + 4, y + 6, color, false);
        }
    }

    /**
     * 路径分组标题行。
     */
    public static class PathHeaderEntry extends Entry {
        private final class_2561 label;

        public PathHeaderEntry(class_2561 label) {
            this.label = label;
        }

        @Override
        public void method_25343(class_332 guiGraphics, int index, int y, int x, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            int color = 0xFF9AA7B1;
            // Indented to x + 14, further than group header labels.
            guiGraphics.method_51439(class_310.method_1551().field_1772, this.label, x + 14, y + 6, color, false);
        }
    }

    /**
     * 绑定单个 {@link DlcItem} 的复选框行。
     */
    public static class DlcItemEntry extends Entry {
        private final DlcItem item;
        private final class_4286 checkbox;

        public DlcItemEntry(DlcItem item) {
            this.item = item;
            // Unlabeled checkbox created at 0,0 and checked when the item is enabled; its real
            // position is set on each render.
            this.checkbox = class_4286.method_54787(class_2561.method_43473(), class_310.method_1551().field_1772)
                .method_54789(0, 0)
                .method_54794(item.isEnabled())
                .method_54788();
        }

        /**
         * 获取当前行绑定的 {@link DlcItem}；复选框状态会写回其 {@code isEnabled}。
         *
         * @return 构造时传入的同一引用
         */
        public DlcItem getItem() {
            return item;
        }

        @Override
        public void method_25343(class_332 guiGraphics, int index, int y, int x, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Repositioned every frame because a row's x and y change as the list scrolls.
            this.checkbox.method_46421(x + 6);
            this.checkbox.method_46419(y + 3);
            this.checkbox.method_25394(guiGraphics, mouseX, mouseY, partialTick);

            int color = 0xFFE0E0E0;
            // Name drawn at x + 30, to the right of the checkbox.
            guiGraphics.method_51433(class_310.method_1551().field_1772, this.item.getName(), x + 30, y + 7, color, false);

            // The type's display text appears only while the row is hovered, 110 pixels in from
            // the right edge.
            if (hovered) {
                int infoColor = 0xFF7AA2FF;
                guiGraphics.method_51439(class_310.method_1551().field_1772, class_2561.method_43471(this.item.getType().getDisplayKey()), x + width - 110, y + 7, infoColor, false);
            }

            // Runs every frame, so any other change to the item's enabled flag is overwritten by
            // the checkbox state while the row is drawn.
            this.item.setEnabled(this.checkbox.method_20372());
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // The checkbox gets the click first; if it takes it, the new state is written to the
            // item at once.
            if (this.checkbox.method_25402(mouseX, mouseY, button)) {
                this.item.setEnabled(this.checkbox.method_20372());
                return true;
            }
            return super.method_25402(mouseX, mouseY, button);
        }
    }
}
