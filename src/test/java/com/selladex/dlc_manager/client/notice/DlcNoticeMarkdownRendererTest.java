/*
 * Checks DlcNoticeMarkdownRenderer through its static methods with a class_327. wrapMarkdown turns
 * markdown into wrapped class_5481 lines, and getHeadingScale, getLineHeight and isHrLine read
 * those lines back. Lines are compared as plain text through text and by the style of a character
 * through styleOf. The expectations fix heading scales per level, list numbering, inline emphasis,
 * links, code spans, "++" underline markers, and "&" and "§" style codes.
 */
package com.selladex.dlc_manager.client.notice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_5481;

import org.junit.jupiter.api.Test;

class DlcNoticeMarkdownRendererTest {
    private final class_327 font = new class_327();

    private static String text(class_5481 line) {
        StringBuilder out = new StringBuilder();
        // Visits each character in order, appending its code point; returning true keeps the visit
        // going.
        line.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    /** The style of the first character of the first line holding the text. */
    private static class_2583 styleOf(List<class_5481> lines, String text) {
        for (class_5481 line : lines) {
            int at = text(line).indexOf(text);
            if (at >= 0) {
                List<class_2583> styles = new ArrayList<>();
                // One style per visited code point, so the indexOf position lines up with this
                // list only while every character is a single char, as in all the texts here.
                line.accept((index, style, codePoint) -> styles.add(style));
                return styles.get(at);
            }
        }
        throw new AssertionError("no line holds " + text);
    }

    @Test
    void rendersANoticeIntoWrappedStyledLines() {
        List<class_5481> lines = DlcNoticeMarkdownRenderer.wrapMarkdown(font,
            "# Title\nSome words that wrap here\n\n---\n\n- item", 120);
        assertEquals(List.of("Title", "Some words that wrap", "here", " ", "• item"),
            lines.stream().map(DlcNoticeMarkdownRendererTest::text).toList());
        // A level-one heading scales by 1.25, so at base height 11 its line is 14 (11 × 1.25 =
        // 13.75), while a plain line stays at 11.
        assertEquals(1.25F, DlcNoticeMarkdownRenderer.getHeadingScale(font, lines.get(0), 120));
        assertEquals(14, DlcNoticeMarkdownRenderer.getLineHeight(font, lines.get(0), 11, 120));
        assertEquals(11, DlcNoticeMarkdownRenderer.getLineHeight(font, lines.get(1), 11, 120));
        assertTrue(DlcNoticeMarkdownRenderer.isHrLine(lines.get(3)));
        assertFalse(DlcNoticeMarkdownRenderer.isHrLine(lines.get(4)));
        // Code and HTML blocks keep their text.
        assertEquals(List.of("a", "code &c", "indented", "<div>x</div>"), DlcNoticeMarkdownRenderer.wrapMarkdown(font,
            "a\n\n```\ncode &c\n```\n\n    indented\n\n<div>x</div>", 1000).stream()
            .map(DlcNoticeMarkdownRendererTest::text).toList());
    }

    @Test
    void headingScaleFollowsTheLevelAndIsCappedByTheWidth() {
        List<class_5481> lines = DlcNoticeMarkdownRenderer.wrapMarkdown(font, "## Two\n### Three\n#### Four\n# Wide one", 400);
        // Level two scales by 1.15 and level three by 1.08; level four and deeper stay at 1.0.
        assertEquals(1.15F, DlcNoticeMarkdownRenderer.getHeadingScale(font, lines.get(0), 400));
        assertEquals(1.08F, DlcNoticeMarkdownRenderer.getHeadingScale(font, lines.get(1), 400));
        assertEquals(1.0F, DlcNoticeMarkdownRenderer.getHeadingScale(font, lines.get(2), 400));
        // "Wide one" is 48 wide: in 50 the scale stops at 50 / 48.
        assertEquals(50F / 48F, DlcNoticeMarkdownRenderer.getHeadingScale(font, lines.get(3), 50), 1e-6);
        // A body of only spaces gives no lines at all.
        assertTrue(DlcNoticeMarkdownRenderer.wrapMarkdown(font, "  ", 100).isEmpty());
    }

    @Test
    void listsNumberFromTheirStartAndInlineMarkupStyles() {
        List<class_5481> lines = DlcNoticeMarkdownRenderer.wrapMarkdown(font,
            "3. three\n4. four\n\n*it **both*** ~~gone~~ [link](https://example.org/x) `&c++code++`", 1000);
        assertEquals("3. three", text(lines.get(0)));
        assertEquals("4. four", text(lines.get(1)));
        assertEquals("it both gone link &c++code++", text(lines.get(2)));
        assertTrue(styleOf(lines, "it").method_10966());
        class_2583 both = styleOf(lines, "both");
        assertTrue(both.method_10966() && both.method_10984());
        assertTrue(styleOf(lines, "gone").method_10986());
        class_2583 link = styleOf(lines, "link");
        assertTrue(link.method_10965());
        assertEquals(0x4EA1FF, link.getColor());
        assertEquals(class_2558.class_2559.field_11749, link.method_10970().method_10845());
        assertEquals("https://example.org/x", link.method_10970().method_10844());
        class_2583 code = styleOf(lines, "&c");
        assertEquals(0xAAAAAA, code.getColor());
        assertFalse(code.method_10965());
    }

    @Test
    void underlineMarkersAndLegacyCodes() {
        List<class_5481> lines = DlcNoticeMarkdownRenderer.wrapMarkdown(font,
            "a++b++c++d &lB&cR §lX§rN &zQ &", 1000);
        assertEquals("abcd BR XN &zQ &", text(lines.get(0)));
        assertFalse(styleOf(lines, "a").method_10965());
        assertTrue(styleOf(lines, "b").method_10965());
        assertFalse(styleOf(lines, "c").method_10965());
        // An unmatched marker underlines the rest.
        assertTrue(styleOf(lines, "d").method_10965());
        assertTrue(styleOf(lines, "B").method_10984());
        // A colour code clears the format codes before it.
        class_2583 red = styleOf(lines, "R");
        assertEquals(class_124.field_1061.getColorValue(), red.getColor());
        assertFalse(red.method_10984());
        assertTrue(styleOf(lines, "X").method_10984());
        class_2583 reset = styleOf(lines, "N");
        assertFalse(reset.method_10984());
        // Reset leaves no colour at all: null, not a default colour.
        assertNull(reset.getColor());
    }
}
