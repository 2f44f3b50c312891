/*
 * A modal screen that shows a warning text over a dimmed backdrop and runs a callback only after
 * the user ticks a self-drawn acknowledgement box and presses confirm. method_25426 wraps the tip
 * and lays out the buttons and the checkbox position, and method_25394 draws from those stored
 * values. The click handler flips acknowledged and the confirm button's active flag together.
 * Confirm, cancel and closing all return to the parent screen, and only a confirmed, acknowledged
 * press hands onConfirm to the client.
 */
package com.selladex.dlc_manager.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * 预告警弹窗：展示提示文本，勾选已读后才能确认继续。
 */
public class DlcAlarmConfirmScreen extends class_437 {
    private final class_437 parent;
    private final String tip;
    private final Runnable onConfirm;

    /**
     * Kept so the click handler can update its active flag; null until the first layout.
     */
    private class_4185 confirmButton;

    /**
     * Empty until layout, so rendering before method_25426 draws no tip.
     */
    private List<class_5481> tipLines = List.of();
    private int checkboxX;
    private int checkboxY;
    /**
     * Side length in pixels of the square; layout, hit testing and drawing all use it.
     */
    private int checkboxSize = 12;
    private int checkboxTextWidth;

    /**
     * Kept outside the widgets so a re-layout preserves the tick.
     */
    private boolean acknowledged;

    /**
     * 创建预告警确认弹窗。
     *
     * @param parent  关闭或取消后返回的上一级界面
     * @param tip     需要展示的预告警提示文本
     * @param onConfirm 确认后触发的回调
     */
    public DlcAlarmConfirmScreen(class_437 parent, String tip, Runnable onConfirm) {
        super(class_2561.method_43471("dlc_manager.alarm.title"));
        this.parent = parent;
        // A null tip becomes "" so wrapTip can call isBlank on it.
        this.tip = tip == null ? "" : tip;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void method_25426() {
        // The tip width is the screen width minus 80, kept between 180 and 420. Example: width 320
        // gives 240, width 1000 gives 420, and width 200 gives 180.
        int maxWidth = Math.min(420, Math.max(180, this.field_22789 - 80));
        this.tipLines = wrapTip(maxWidth);

        int buttonWidth = 120;
        int buttonHeight = 20;
        int buttonGap = 10;
        int totalWidth = buttonWidth * 2 + buttonGap;
        // The two 120-pixel buttons and their 10-pixel gap, 250 pixels in all, are centered as one
        // row 36 pixels above the bottom.
        int leftX = (this.field_22789 - totalWidth) / 2;
        int buttonY = this.field_22790 - 36;

        this.confirmButton = class_4185.method_46430(class_2561.method_43471("dlc_manager.alarm.confirm"), button -> handleConfirm())
            .method_46434(leftX, buttonY, buttonWidth, buttonHeight)
            .method_46431();
        // A rebuilt confirm button copies the current tick, so a resize neither enables nor
        // disables it on its own.
        this.confirmButton.field_22763 = acknowledged;
        this.method_37063(this.confirmButton);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("dlc_manager.alarm.cancel"), button -> {
            class_310.method_1551().method_1507(this.parent);
        }).method_46434(leftX + buttonWidth + buttonGap, buttonY, buttonWidth, buttonHeight).method_46431());

        class_2561 checkboxText = class_2561.method_43471("dlc_manager.alarm.read_ack");
        this.checkboxTextWidth = this.field_22793.method_27525(checkboxText);
        // The checkbox square and its label, with a 6-pixel gap, are centered as one unit 24
        // pixels above the buttons.
        int totalCheckboxWidth = this.checkboxSize + 6 + this.checkboxTextWidth;
        this.checkboxX = (this.field_22789 - totalCheckboxWidth) / 2;
        this.checkboxY = buttonY - 24;
    }

    /**
     * Checks acknowledged again rather than relying on the disabled button. The parent is shown
     * first, and onConfirm, when present, is then passed to the client's execute.
     */
    private void handleConfirm() {
        if (!acknowledged) {
            return;
        }
        class_310 minecraft = class_310.method_1551();
        minecraft.method_1507(this.parent);
        if (this.onConfirm != null) {
            minecraft.execute(this.onConfirm);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 on the box or its label toggles the tick; the click is consumed so it does
        // not also reach the widgets.
        if (button == 0 && isInsideCheckbox(mouseX, mouseY)) {
            this.acknowledged = !this.acknowledged;
            if (this.confirmButton != null) {
                this.confirmButton.field_22763 = this.acknowledged;
            }
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * The hit area spans the square, gap and label, and is as tall as the larger of the square and
     * the font line height plus 2.
     */
    private boolean isInsideCheckbox(double mouseX, double mouseY) {
        int totalWidth = this.checkboxSize + 6 + this.checkboxTextWidth;
        int hitHeight = Math.max(this.checkboxSize, this.field_22793.field_2000 + 2);
        return mouseX >= this.checkboxX && mouseX < this.checkboxX + totalWidth
            && mouseY >= this.checkboxY && mouseY < this.checkboxY + hitHeight;
    }

    /**
     * Splits on any line break with limit -1, so empty lines, including one after a trailing
     * break, become blank rows. Each non-empty line is wrapped to maxWidth on its own, and a blank
     * tip yields no rows.
     */
    private List<class_5481> wrapTip(int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        if (this.tip.isBlank()) {
            return lines;
        }
        String[] rawLines = this.tip.split("\\R", -1);
        for (String line : rawLines) {
            if (line.isEmpty()) {
                lines.add(class_5481.field_26385);
                continue;
            }
            lines.addAll(this.field_22793.method_1728(class_2561.method_43470(line), maxWidth));
        }
        return lines;
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);

        int centerX = this.field_22789 / 2;
        int titleY = 36;
        class_2561 title = class_2561.method_43471("dlc_manager.alarm.title")
            .method_27694(style -> style.method_10982(true).method_36139(0xFF5555));
        // Scaling is confined between push and pop. The coordinates are divided by the scale
        // first, so after scaling the title's center lands at centerX, y 36.
        float titleScale = 1.25F;
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_22905(titleScale, titleScale, 1.0F);
        guiGraphics.method_27534(
            this.field_22793,
            title,
            Math.round(centerX / titleScale),
            Math.round(titleY / titleScale),
            0xFF5555
        );
        guiGraphics.method_51448().method_22909();

        int lineHeight = this.field_22793.field_2000 + 2;
        // Height counts a 2-pixel gap between lines but not after the last one. Example: 3 lines
        // with a 9-pixel font give 3 * 11 - 2 = 31.
        int tipTotalHeight = tipLines.isEmpty() ? 0 : tipLines.size() * lineHeight - 2;
        int tipAreaTop = 72;
        int tipAreaBottom = this.checkboxY - 12;
        int tipAreaCenter = (tipAreaTop + tipAreaBottom) / 2;
        // The tip is centered between y 72 and 12 pixels above the checkbox but never starts above
        // 72; lines that would cross the bottom are not drawn.
        int tipY = Math.max(tipAreaTop, tipAreaCenter - tipTotalHeight / 2);
        for (class_5481 line : tipLines) {
            if (tipY + this.field_22793.field_2000 > tipAreaBottom) {
                break;
            }
            guiGraphics.method_35719(this.field_22793, line, centerX, tipY, 0xE6E6E6);
            tipY += lineHeight;
        }

        int boxColor = this.acknowledged ? 0xFF66FF66 : 0xFFB0B0B0;
        // Dark filled square first, then four 1-pixel edges whose color shows the tick state.
        guiGraphics.method_25294(this.checkboxX, this.checkboxY, this.checkboxX + this.checkboxSize, this.checkboxY + this.checkboxSize, 0xFF111111);
        guiGraphics.method_25294(this.checkboxX, this.checkboxY, this.checkboxX + this.checkboxSize, this.checkboxY + 1, boxColor);
        guiGraphics.method_25294(this.checkboxX, this.checkboxY + this.checkboxSize - 1, this.checkboxX + this.checkboxSize, this.checkboxY + this.checkboxSize, boxColor);
        guiGraphics.method_25294(this.checkboxX, this.checkboxY, this.checkboxX + 1, this.checkboxY + this.checkboxSize, boxColor);
        guiGraphics.method_25294(this.checkboxX + this.checkboxSize - 1, this.checkboxY, this.checkboxX + this.checkboxSize, this.checkboxY + this.checkboxSize, boxColor);
        // The tick is a green fill inset 3 pixels inside the frame.
        if (this.acknowledged) {
            int innerPadding = 3;
            guiGraphics.method_25294(
                this.checkboxX + innerPadding,
                this.checkboxY + innerPadding,
                this.checkboxX + this.checkboxSize - innerPadding,
                this.checkboxY + this.checkboxSize - innerPadding,
                0xFF66FF66
            );
        }

        guiGraphics.method_51439(
            this.field_22793,
            class_2561.method_43471("dlc_manager.alarm.read_ack"),
            this.checkboxX + this.checkboxSize + 6,
            this.checkboxY + (this.checkboxSize - this.field_22793.field_2000) / 2,
            0xE6E6E6,
            false
        );

        // Called last so the buttons draw over the backdrop.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(this.parent);
    }
}
