package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's list of rows (class_4280): rows of the given height from the top down,
 * each drawn through its entry, scrolled by the wheel; a click goes to the entry under it.
 */
public abstract class class_4280<E extends class_4280.class_4281<E>> implements class_364, class_4068 {
    private static final int ROW_WIDTH = 220;

    protected final int field_22758;
    private final int top;
    private final int bottom;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private double scroll;
    private E focused;

    /**
     * The client argument is dropped here, unlike the game's list, which keeps it.
     */
    protected class_4280(class_310 client, int width, int height, int y, int itemHeight) {
        this.field_22758 = width;
        this.top = y;
        this.bottom = y + height;
        this.itemHeight = itemHeight;
    }

    protected void method_25339() {
        this.entries.clear();
        this.focused = null;
    }

    protected int method_25321(E entry) {
        this.entries.add(entry);
        return this.entries.size() - 1;
    }

    protected int method_25329() {
        return this.field_22758 / 2 + 124;
    }

    public E method_25336() {
        return this.focused;
    }

    private int rowLeft() {
        return this.field_22758 / 2 - ROW_WIDTH / 2;
    }

    private int rowTop(int index) {
        return this.top + 4 + index * this.itemHeight - (int) this.scroll;
    }

    private int maxScroll() {
        return Math.max(0, this.entries.size() * this.itemHeight + 8 - (this.bottom - this.top));
    }

    private int indexAt(double mouseX, double mouseY) {
        if (mouseX < rowLeft() || mouseX >= rowLeft() + ROW_WIDTH || mouseY < this.top || mouseY >= this.bottom) {
            return -1;
        }
        int index = (int) Math.floor((mouseY - rowTop(0)) / this.itemHeight);
        return index >= 0 && index < this.entries.size() ? index : -1;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int hovered = indexAt(mouseX, mouseY);
        context.method_44379(0, this.top, this.field_22758, this.bottom);
        for (int i = 0; i < this.entries.size(); i++) {
            int y = rowTop(i);
            if (y + this.itemHeight > this.top && y < this.bottom) {
                this.entries.get(i).method_25343(context, i, y, rowLeft(), ROW_WIDTH, this.itemHeight - 4,
                    mouseX, mouseY, i == hovered, delta);
            }
        }
        context.method_44380();
        if (maxScroll() > 0) {
            // Only a plain black bar is drawn here; the game draws a thumb sized to the visible
            // share of the rows.
            context.method_25294(method_25329(), this.top, method_25329() + 6, this.bottom, 0xFF000000);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int index = indexAt(mouseX, mouseY);
        // The game's list can also be scrolled by dragging its scrollbar; this stub does not
        // handle drags, so only the wheel scrolls it.
        if (index < 0 || !this.entries.get(index).method_25402(mouseX, mouseY, button)) {
            return false;
        }
        this.focused = this.entries.get(index);
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseY < this.top || mouseY >= this.bottom) {
            return false;
        }
        this.scroll = Math.max(0, Math.min(maxScroll(), this.scroll - verticalAmount * this.itemHeight / 2));
        return true;
    }

    /** A row of the list. */
    public abstract static class class_4281<E extends class_4281<E>> implements class_364 {
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
            int mouseX, int mouseY, boolean hovered, float delta);
    }
}
