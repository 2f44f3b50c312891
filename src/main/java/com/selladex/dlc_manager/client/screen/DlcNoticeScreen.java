/*
 * Shows a scrollable notice panel with a title, an optional right-aligned subhead and a markdown
 * body, all taken from DlcNoticeConfig for the current language. When the config gives a content
 * URL for that language, the body loads in the background. beginContentResolve starts a
 * CompletableFuture and shows a loading string. method_25393 polls the future each tick, falls
 * back to local contents if the result is blank or failed, and lays the text out again. layoutText
 * recomputes geometry, wrapped lines and scroll limits, and runs on init, on every render and
 * whenever content changes. Wheel, scrollbar and render all share scrollOffset, and closing writes
 * the checkbox state back to config.
 */
package com.selladex.dlc_manager.client.screen;

import com.selladex.dlc_manager.client.notice.DlcNoticeMarkdownRenderer;
import com.selladex.dlc_manager.core.DlcNoticeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public class DlcNoticeScreen extends class_437 {
    private final class_437 parent;
    private final DlcNoticeConfig config;
    private class_4286 neverShowBox;
    private class_4185 readButton;

    private List<class_5481> bodyLines = List.of();
    private List<class_5481> subheadLines = List.of();
    private class_5481 subheadLine;
    private String titleText = "";
    private String subheadText = "";
    private boolean subheadEnabled = false;
    private int panelLeft;
    private int panelTop;
    private int panelWidth;
    private int panelHeight;
    /**
     * Pixels the body is scrolled down, kept within 0..maxScroll.
     */
    private int scrollOffset;
    private int maxScroll;
    private int contentTop;
    private int contentBottom;
    private int visibleHeight;
    private int totalContentHeight;
    private int lineStep;
    private int markdownWidth;
    private int scrollbarX;
    private int scrollbarTop;
    private int scrollbarBottom;
    /**
     * Set only in drawScrollBar. Scrollbar dragging reads the value from the last frame that drew
     * a bar.
     */
    private int scrollbarHeight;
    private boolean draggingScrollbar;
    /**
     * The mouse Y and scroll offset when a scrollbar drag began; the drag moves relative to these.
     */
    private int dragStartY;
    private int dragStartScroll;
    /**
     * The language the current content was resolved for. A change here triggers a new resolve.
     */
    private String contentLang = "";
    private String resolvedContents = "";
    /**
     * True while contentFuture is pending, so the body shows the loading text.
     */
    private boolean loadingRemoteContent;
    private CompletableFuture<String> contentFuture;

    /**
     * 给UI代码使用的构造方法（文案由此类在布局时解析）。
     * Constructor for UI usage (content resolved in layout).
     */
    public DlcNoticeScreen(class_437 parent, DlcNoticeConfig config) {
        super(class_2561.method_43471("dlc_manager.notice_title"));
        this.parent = parent;
        this.config = config;
    }

    /**
     * 初始化界面与可点击控件。
     * Initialize widgets and layout.
     */
    @Override
    protected void method_25426() {
        // Must run before placing widgets, because panelTop, panelWidth and panelHeight are
        // computed there.
        layoutText();

        // The never-show checkbox appears only when the show frequency is not ONCE. Otherwise
        // neverShowBox stays null, and closing leaves config's flag untouched.
        boolean showNeverBox = config.getShowFrequency() != DlcNoticeConfig.ShowFrequency.ONCE;
        // Widgets sit 34 px above the panel bottom. That equals contentBottom (26 + 8), so they
        // start right where the scrolled body ends.
        int checkboxY = panelTop + panelHeight - 34;
        int checkboxX = panelLeft + 14;
        if (showNeverBox) {
            this.neverShowBox = class_4286.method_54787(class_2561.method_43471("dlc_manager.notice.never_show"), this.field_22793)
                    .method_54789(checkboxX, checkboxY)
                    .method_54794(config.isNeverShow())
                    .method_54788();
            this.method_37063(this.neverShowBox);
        } else {
            this.neverShowBox = null;
        }

        int buttonWidth = 80;
        // Right-aligns the Read button with 14 px padding inside the panel edge.
        int buttonX = panelLeft + panelWidth - buttonWidth - 14;
        this.readButton = class_4185.method_46430(class_2561.method_43471("dlc_manager.notice.read"), button -> this.method_25419())
                .method_46434(buttonX, checkboxY, buttonWidth, 18)
                .method_46431();
        this.method_37063(this.readButton);
    }

    /**
     * 每tick检查语言变化与远程内容加载结果并刷新文本。
     * Detect language changes and finished remote loads, then refresh text each tick.
     */
    @Override
    public void method_25393() {
        super.method_25393();
        String lang = class_310.method_1551().field_1690.field_1883;
        // A language change starts a new resolve. This replaces contentFuture, so the result of
        // any earlier load is never read.
        if (!Objects.equals(lang, contentLang)) {
            beginContentResolve(lang);
            layoutText();
        } else if (loadingRemoteContent && contentFuture != null && contentFuture.isDone()) {
            String fallback = config.getContents().resolve(contentLang);
            try {
                // The future is done here, so getNow returns its value. An exceptional completion
                // throws and falls to the catch, and a null or blank result also uses the local
                // contents.
                String loaded = contentFuture.getNow(fallback);
                resolvedContents = (loaded == null || loaded.isBlank()) ? fallback : loaded;
            } catch (Exception ignored) {
                resolvedContents = fallback;
            }
            // Clearing both fields makes this branch run only once per load.
            loadingRemoteContent = false;
            contentFuture = null;
            layoutText();
        }
    }

    /**
     * 渲染通知界面内容。
     * Render notice screen content.
     */
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics, mouseX, mouseY, partialTick);
        // Layout is recomputed every frame, so size changes and new content take effect without
        // re-init. The cost is re-wrapping every line each frame.
        layoutText();

        int panelRight = panelLeft + panelWidth;
        int panelBottom = panelTop + panelHeight;
        guiGraphics.method_25294(panelLeft, panelTop, panelRight, panelBottom, 0xCC101215);
        guiGraphics.method_25294(panelLeft, panelTop, panelRight, panelTop + 2, 0xFF2A2F36);
        guiGraphics.method_25294(panelLeft, panelBottom - 1, panelRight, panelBottom, 0xFF2A2F36);
        guiGraphics.method_25294(panelLeft, panelTop, panelLeft + 2, panelBottom, 0xFF2A2F36);
        guiGraphics.method_25294(panelRight - 1, panelTop, panelRight, panelBottom, 0xFF2A2F36);

        int titleY = panelTop + 10;
        guiGraphics.method_25300(this.field_22793, titleText, this.field_22789 / 2, titleY, 0xFFFFFF);

        if (subheadEnabled && !subheadLines.isEmpty()) {
            int subheadY = titleY + 12;
            for (class_5481 line : subheadLines) {
                int subheadWidth = this.field_22793.method_30880(line);
                int subheadX = panelLeft + panelWidth - 14 - subheadWidth;
                // A subhead line is right-aligned 14 px inside the panel. If it is too wide, it is
                // clamped to the left padding instead.
                if (subheadX < panelLeft + 14) {
                    subheadX = panelLeft + 14;
                }
                guiGraphics.method_51430(this.field_22793, line, subheadX, subheadY, 0xBFC7D5, false);
                subheadY += lineStep;
            }
        }

        int textX = panelLeft + 14;
        int textY = contentTop - scrollOffset;
        // The clip region opened here is closed in the finally block, so it ends even if a line
        // fails to draw.
        guiGraphics.method_44379(panelLeft + 2, contentTop, panelLeft + panelWidth - 2, contentBottom);
        try {
            for (class_5481 line : bodyLines) {
                // A horizontal rule is a 1 px line at the middle of its row, drawn only inside the
                // content area, and advances by exactly one lineStep.
                if (DlcNoticeMarkdownRenderer.isHrLine(line)) {
                    int y = textY + lineStep / 2;
                    if (y >= contentTop && y <= contentBottom - 1) {
                        int x2 = panelLeft + panelWidth - 14;
                        guiGraphics.method_25294(textX, y, x2, y + 1, 0xFF5A5A5A);
                    }
                    textY += lineStep;
                    continue;
                }
                float scale = DlcNoticeMarkdownRenderer.getHeadingScale(this.field_22793, line, markdownWidth);
                int drawHeight = DlcNoticeMarkdownRenderer.getLineHeight(this.field_22793, line, lineStep, markdownWidth);
                // Only lines wholly inside the content area are drawn; textY still advances past
                // hidden ones. Example: contentBottom 300 and drawHeight 20 means textY must be at
                // most 281.
                if (textY >= contentTop && textY <= contentBottom - drawHeight + 1) {
                    // Heading coordinates are divided by the scale so that, after the pose is
                    // scaled, they land at textX/textY. Example: scale 1.5 and textX 30 draw at
                    // 20, which becomes 30 on screen.
                    if (scale > 1.0f) {
                        guiGraphics.method_51448().method_22903();
                        guiGraphics.method_51448().method_22905(scale, scale, 1.0f);
                        guiGraphics.method_51430(this.field_22793, line,
                                (int) (textX / scale), (int) (textY / scale), 0xFFFFFF, false);
                        guiGraphics.method_51448().method_22909();
                    } else {
                        guiGraphics.method_51430(this.field_22793, line, textX, textY, 0xE6E6E6, false);
                    }
                }
                textY += drawHeight;
            }
        } finally {
            guiGraphics.method_44380();
        }

        drawScrollBar(guiGraphics);
        // Children are drawn here, after the panel, so the panel does not cover the checkbox and
        // button.
        for (class_364 element : this.method_25396()) {
            if (element instanceof class_4068 drawable) {
                drawable.method_25394(guiGraphics, mouseX, mouseY, partialTick);
            }
        }
    }

    /**
     * 重新计算布局与文本行。
     * Recompute layout and text lines.
     */
    private void layoutText() {
        int minDim = Math.min(this.field_22789, this.field_22790);
        // The margin is 3% of the smaller dimension, clamped to 12..20. Example: 854x480 gives
        // 14.4, so 14, and a panel width of 826. Below 260 px of width, panelLeft goes negative.
        int margin = Math.max(12, Math.min(20, (int) (minDim * 0.03f)));
        this.panelWidth = Math.max(260, this.field_22789 - margin * 2);
        this.panelLeft = (this.field_22789 - this.panelWidth) / 2;
        this.panelTop = margin;
        int padding = 14;
        int contentWidth = this.panelWidth - padding * 2;

        String lang = class_310.method_1551().field_1690.field_1883;
        if (!Objects.equals(lang, contentLang)) {
            beginContentResolve(lang);
        }

        this.titleText = config.getTitle().resolve(lang);
        this.subheadText = config.getSubhead().text.resolve(lang);
        this.subheadEnabled = config.getSubhead().enabled;

        // If resolved text is blank, the loading string shows while a load is pending; otherwise
        // the local contents show.
        String contents = resolvedContents;
        if (contents == null || contents.isBlank()) {
            contents = loadingRemoteContent
                    ? class_2561.method_43471("dlc_manager.notice.loading").getString()
                    : config.getContents().resolve(lang);
        }
        this.subheadLines = subheadEnabled && !subheadText.isBlank()
                ? wrapMultiline(subheadText, Math.max(40, contentWidth))
                : List.of();
        this.subheadLine = subheadLines.isEmpty() ? null : subheadLines.get(0);
        this.bodyLines = wrapMarkdown(contents, contentWidth);
        // Every plain line is the font height plus 2 px. Headings can be taller, and
        // countHeadingExtra adds that surplus to the total height.
        this.lineStep = this.field_22793.field_2000 + 2;
        int bodyHeight = bodyLines.size() * lineStep;
        int headingExtra = countHeadingExtra();

        this.panelHeight = Math.max(160, this.field_22790 - margin * 2);
        int titleY = panelTop + 10;
        int subheadHeight = 0;
        if (subheadEnabled && !subheadLines.isEmpty()) {
            subheadHeight = subheadLines.size() * lineStep;
        }
        // The body starts 18 px below the title row, plus the subhead block and 4 px of spacing.
        this.contentTop = titleY + 18 + subheadHeight + 4;
        int checkboxY = panelTop + panelHeight - 26;
        // The body ends 8 px above 26 px from the panel bottom, which is 34 px from the bottom.
        this.contentBottom = checkboxY - 8;
        this.scrollbarTop = contentTop;
        this.scrollbarBottom = contentBottom;
        this.scrollbarX = panelLeft + panelWidth - 10;
        this.visibleHeight = Math.max(10, contentBottom - contentTop);
        this.totalContentHeight = bodyHeight + headingExtra;
        // maxScroll is 0 when the body fits. If content shrank, the current offset is pulled back
        // inside the new limit.
        this.maxScroll = Math.max(0, totalContentHeight - visibleHeight);
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    private void beginContentResolve(String lang) {
        // A null language is stored as "", so the Objects.equals check and config lookups get a
        // string.
        contentLang = lang == null ? "" : lang;
        String fallback = config.getContents().resolve(contentLang);
        String url = config.getContentUrl(contentLang);
        // With no URL, local contents are used at once and no background task starts.
        if (url == null || url.isBlank()) {
            resolvedContents = fallback;
            loadingRemoteContent = false;
            contentFuture = null;
            return;
        }
        resolvedContents = class_2561.method_43471("dlc_manager.notice.loading").getString();
        loadingRemoteContent = true;
        // The language is copied into a local so the background task uses the value from when it
        // started, not later field changes.
        String langKey = contentLang;
        // supplyAsync without an executor runs on the common ForkJoinPool. The task itself falls
        // back to local contents when the remote text is null or blank.
        contentFuture = CompletableFuture.supplyAsync(() -> {
            String remote = config.resolveContents(langKey);
            return remote == null || remote.isBlank() ? fallback : remote;
        });
    }

    private List<class_5481> wrapMultiline(String text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        if (text == null || text.isBlank()) {
            return lines;
        }
        // The -1 limit keeps trailing empty pieces, so blank lines survive as empty rows. For
        // example, "a\n\nb" gives "a", "", "b".
        for (String line : text.split("\\R", -1)) {
            if (line.isEmpty()) {
                lines.add(class_5481.field_26385);
                continue;
            }
            lines.addAll(this.field_22793.method_1728(class_2561.method_43470(line), maxWidth));
        }
        return lines;
    }

    private List<class_5481> wrapMarkdown(String text, int maxWidth) {
        if (text == null || text.isBlank()) {
            return List.of();
        }
        // markdownWidth is updated only for non-blank text. The render, click and heading-height
        // code all pass it to the renderer.
        this.markdownWidth = maxWidth;
        return DlcNoticeMarkdownRenderer.wrapMarkdown(this.field_22793, text, maxWidth);
    }

    private int countHeadingExtra() {
        int extra = 0;
        for (class_5481 line : bodyLines) {
            int drawHeight = DlcNoticeMarkdownRenderer.getLineHeight(this.field_22793, line, lineStep, markdownWidth);
            // Adds each line's height beyond lineStep. Example: lineStep 11 and a heading of
            // height 16 add 5.
            if (drawHeight > lineStep) {
                extra += (drawHeight - lineStep);
            }
        }
        return extra;
    }

    /**
     * 关闭通知界面并返回父界面。
     * Close notice and return to parent.
     */
    @Override
    public void method_25419() {
        // The checkbox value is saved only when the checkbox was shown.
        if (neverShowBox != null) {
            config.setNeverShow(neverShowBox.method_20372());
        }
        this.field_22787.method_1507(parent);
    }

    /**
     * 处理鼠标滚轮滚动。
     * Handle mouse scroll.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // When nothing overflows, the wheel is left to the base class.
        if (maxScroll <= 0) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        // One wheel step moves one line, and positive amounts scroll up. Example: 1.0 × lineStep
        // 11 lowers the offset by 11. The int cast truncates fractions, so 0.5 × 11 moves 5.
        int delta = (int) (verticalAmount * lineStep);
        scrollOffset -= delta;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
        return true;
    }

    /**
     * 处理鼠标点击（含链接）。
     * Handle mouse clicks (links included).
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && isOverContent(mouseX, mouseY)) {
            int textX = panelLeft + 14;
            // Starts walking lines from the same origin as the render, so the hit test matches
            // what is drawn.
            int textY = contentTop - scrollOffset;
            for (class_5481 line : bodyLines) {
                float scale = DlcNoticeMarkdownRenderer.getHeadingScale(this.field_22793, line, markdownWidth);
                int lineHeight = DlcNoticeMarkdownRenderer.getLineHeight(this.field_22793, line, lineStep, markdownWidth);
                if (mouseY >= textY && mouseY < textY + lineHeight) {
                    int relX = (int) mouseX - textX;
                    // Heading widths are scaled to match the drawn size. relX is then divided back
                    // by the scale, because findStyleAt measures in unscaled font units.
                    int maxWidth = Math.round(this.field_22793.method_30880(line) * scale);
                    if (relX >= 0 && relX <= maxWidth) {
                        int styleX = scale > 1.0f ? (int) (relX / scale) : relX;
                        class_2583 style = findStyleAt(line, styleX);
                        if (style != null) {
                            // If method_25430 reports the style as handled, the click ends here.
                            // Otherwise the walk stops at this row and falls through to the
                            // scrollbar and base-class checks.
                            if (this.method_25430(style)) {
                                return true;
                            }
                        }
                    }
                    break;
                }
                textY += lineHeight;
            }
        }
        if (button == 0 && isOverScrollbar(mouseX, mouseY)) {
            // A click on the scrollbar first jumps so the bar centres on the cursor, then records
            // the drag anchor from the new offset.
            updateScrollFromDrag(mouseY);
            draggingScrollbar = true;
            dragStartY = (int) mouseY;
            dragStartScroll = scrollOffset;
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * 处理鼠标拖动（拖动滚动条）。
     * Handle mouse dragging (scrollbar drag).
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (draggingScrollbar && button == 0) {
            // trackHeight is the bar's free travel, so dragging the full travel scrolls the full
            // range. Example: maxScroll 300 with 100 px of travel moves 3 px of content per pixel
            // dragged.
            int trackHeight = Math.max(1, scrollbarBottom - scrollbarTop - scrollbarHeight);
            int delta = (int) mouseY - dragStartY;
            int next = dragStartScroll + (int) Math.round(delta * (maxScroll / (double) trackHeight));
            scrollOffset = Math.max(0, Math.min(maxScroll, next));
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * 处理鼠标释放（结束拖动）。
     * Handle mouse release to finish dragging.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Only the release of a drag with button 0 is consumed; other releases go to the base
        // class.
        if (draggingScrollbar && button == 0) {
            draggingScrollbar = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * 判断鼠标是否在内容区域内。
     * Check whether mouse is within content bounds.
     */
    private boolean isOverContent(double mouseX, double mouseY) {
        // Bounds are inclusive and use the 14 px text padding, so clicks on the panel border or
        // scrollbar column fall outside.
        return mouseX >= panelLeft + 14
                && mouseX <= panelLeft + panelWidth - 14
                && mouseY >= contentTop
                && mouseY <= contentBottom;
    }

    private class_2583 findStyleAt(class_5481 line, int x) {
        int[] width = {0};
        class_2583[] result = {null};
        // Single-element arrays let the lambda change these values. Returning false stops the
        // visit once a style is found.
        line.accept((index, style, codePoint) -> {
            if (result[0] != null) {
                return false;
            }
            String text = new String(Character.toChars(codePoint));
            int w = this.field_22793.method_1727(text);
            // Returns the style of the first character whose right edge passes x, or null past the
            // end. Example: widths of 6 and x of 13 give the third character, which spans 12..17.
            if (width[0] + w > x) {
                result[0] = style;
                return false;
            }
            width[0] += w;
            return true;
        });
        return result[0];
    }

    private void drawScrollBar(class_332 guiGraphics) {
        if (maxScroll <= 0 || totalContentHeight <= 0) {
            return;
        }
        int trackHeight = contentBottom - contentTop;
        if (trackHeight <= 0) {
            return;
        }
        // 左侧上下排版 右侧滚动条
        this.scrollbarX = panelLeft + panelWidth - 10;
        this.scrollbarTop = contentTop;
        this.scrollbarBottom = contentBottom;
        int barWidth = 4;
        // Bar height is proportional to the visible fraction, with a minimum of 12. Example: track
        // 200, visible 200, total 800 gives 50. Then offset 300 of 600 places it 75 px down the
        // 150 px of travel.
        this.scrollbarHeight = Math.max(12, trackHeight * visibleHeight / Math.max(1, totalContentHeight));
        int maxTrack = Math.max(1, trackHeight - scrollbarHeight);
        int barY = scrollbarTop + (int) ((float) scrollOffset / maxScroll * maxTrack);
        guiGraphics.method_25294(scrollbarX, scrollbarTop, scrollbarX + barWidth, scrollbarBottom, 0xFF2B2B2B);
        guiGraphics.method_25294(scrollbarX, barY, scrollbarX + barWidth, barY + scrollbarHeight, 0xFF6B6B6B);
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        if (maxScroll <= 0) {
            return false;
        }
        int barWidth = 4;
        int barX = panelLeft + panelWidth - 10;
        // Allows 2 px of slack on each side of the 4 px bar.
        return mouseX >= barX - 2
                && mouseX <= barX + barWidth + 2
                && mouseY >= scrollbarTop
                && mouseY <= scrollbarBottom;
    }

    private void updateScrollFromDrag(double mouseY) {
        int trackHeight = contentBottom - contentTop;
        if (trackHeight <= 0 || totalContentHeight <= 0) {
            return;
        }
        int barHeight = Math.max(12, trackHeight * visibleHeight / Math.max(1, totalContentHeight));
        int maxTrack = Math.max(1, trackHeight - barHeight);
        // Maps the cursor so the bar's centre lands on it. Example: contentTop 50, bar 50, travel
        // 150 and mouseY 150 give 75/150, which is half of maxScroll.
        int barCenter = (int) mouseY - contentTop - (barHeight / 2);
        int next = (int) Math.round((barCenter / (double) maxTrack) * maxScroll);
        scrollOffset = Math.max(0, Math.min(maxScroll, next));
    }

}
