/*
 * Turns a markdown notice into styled text components and wraps them into display lines, then
 * answers questions about each wrapped line that the drawing code needs. The text is parsed with
 * commonmark plus the strikethrough extension and walked block by block through appendBlock,
 * appendListItem and renderInline. Each plain text run then passes through "++" underline toggles
 * and '§'/'&' format codes. Headings and thematic breaks cannot be told apart once the text is
 * wrapped, so their styles carry a tag string, set with method_10975 and read back with
 * method_10955. isHrLine and getHeadingScale scan each line for that tag, and getLineHeight builds
 * on getHeadingScale.
 */
package com.selladex.dlc_manager.client.notice;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

import org.commonmark.ext.gfm.strikethrough.Strikethrough;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.HtmlBlock;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;
import org.commonmark.parser.Parser;

public final class DlcNoticeMarkdownRenderer {
    /**
     * Prefix of the heading tag; the digits after it are the heading level, which
     * extractHeadingLevel parses back out of a wrapped line.
     */
    private static final String HEADING_MARKER = "__dlc_heading__:";
    /**
     * Tag on the single space emitted for a thematic break; isHrLine looks for it so the caller
     * can treat that line as a rule.
     */
    private static final String HR_MARKER = "__dlc_hr__";
    /**
     * Built once and shared by every call; without the strikethrough extension renderInline would
     * never receive Strikethrough nodes.
     */
    private static final Parser MARKDOWN_PARSER = Parser.builder()
        .extensions(List.of(StrikethroughExtension.create()))
        .build();

    private DlcNoticeMarkdownRenderer() {
    }

    /**
     * Null font, null text or whitespace-only text gives an empty list without parsing. maxWidth
     * is clamped to at least 1, so a zero or negative width still reaches the wrapper as a usable
     * value.
     */
    public static List<class_5481> wrapMarkdown(class_327 font, String text, int maxWidth) {
        if (font == null || text == null || text.isBlank()) {
            return List.of();
        }
        class_2561 markdown = renderMarkdown(text);
        return font.method_1728(markdown, Math.max(1, maxWidth));
    }

    /**
     * Visits the line's characters with their styles and stops at the first one whose tag equals
     * HR_MARKER. The one-element array lets the lambda hand the result out. Null lines and lines
     * without the tag give false.
     */
    public static boolean isHrLine(class_5481 line) {
        if (line == null) {
            return false;
        }
        boolean[] match = new boolean[] { false };
        line.accept((index, style, codePoint) -> {
            if (style != null && HR_MARKER.equals(style.method_10955())) {
                match[0] = true;
                return false;
            }
            return true;
        });
        return match[0];
    }

    /**
     * Non-heading lines and null input give 1.0. Otherwise the level's scale is capped so the
     * scaled line still fits markdownWidth. Example: a level 1 line wants 1.25, and at width 200
     * in a 220-wide area the cap is 1.1, so 1.1 is returned. A line wider than the area is shrunk
     * below 1: width 250 in 200 gives 0.8. A non-positive width skips the cap.
     */
    public static float getHeadingScale(class_327 font, class_5481 line, int markdownWidth) {
        if (font == null || line == null) {
            return 1.0F;
        }
        int level = extractHeadingLevel(line);
        if (level <= 0) {
            return 1.0F;
        }
        float desired = headingScaleForLevel(level);
        int width = font.method_30880(line);
        if (width <= 0 || markdownWidth <= 0) {
            return desired;
        }
        float maxScale = (float) markdownWidth / width;
        return Math.min(desired, maxScale);
    }

    /**
     * Scales lineStep by the heading scale and rounds. Example: lineStep 10 at scale 1.25 gives 10
     * + round(2.5) = 13, and at scale 0.8 gives 10 + round(-2.0) = 8. Non-heading lines keep
     * lineStep.
     */
    public static int getLineHeight(class_327 font, class_5481 line, int lineStep, int markdownWidth) {
        float scale = getHeadingScale(font, line, markdownWidth);
        return lineStep + Math.round(lineStep * (scale - 1.0F));
    }

    /**
     * Top-level blocks are joined by exactly one "\n", with none before the first or after the
     * last, so consecutive paragraphs are not separated by a blank line.
     */
    private static class_2561 renderMarkdown(String text) {
        Node document = MARKDOWN_PARSER.parse(text);
        class_5250 out = class_2561.method_43470("");
        boolean first = true;
        for (Node node = document.getFirstChild(); node != null; node = node.getNext()) {
            if (!first) {
                out.method_10852(class_2561.method_43470("\n"));
            }
            appendBlock(out, node);
            first = false;
        }
        return out;
    }

    private static void appendBlock(class_5250 out, Node node) {
        if (node instanceof Paragraph) {
            out.method_10852(renderInlineChildren(node, class_2583.field_24360));
            return;
        }
        if (node instanceof Heading heading) {
            // Heading children inherit bold and a tag holding the level; "## Title", for example,
            // is tagged HEADING_MARKER + "2", and wrapping keeps that tag on every piece of a long
            // heading.
            class_2583 headingStyle = class_2583.field_24360.method_10982(true)
                .method_10975(HEADING_MARKER + heading.getLevel());
            out.method_10852(renderInlineChildren(heading, headingStyle));
            return;
        }
        // The gray "> " is added once for the whole quote; the quote's child blocks are then
        // rendered inline one after another.
        if (node instanceof BlockQuote) {
            out.method_10852(class_2561.method_43470("> ").method_27692(class_124.field_1080));
            out.method_10852(renderInlineChildren(node, class_2583.field_24360));
            return;
        }
        // One space styled with the HR tag; the "\n" separators around top-level blocks put it on
        // a line of its own.
        if (node instanceof ThematicBreak) {
            out.method_10852(class_2561.method_43470(" ").method_27696(
                class_2583.field_24360.method_10975(HR_MARKER).method_10977(class_124.field_1063)
            ));
            return;
        }
        if (node instanceof BulletList) {
            boolean first = true;
            for (Node item = node.getFirstChild(); item != null; item = item.getNext()) {
                if (item instanceof ListItem) {
                    if (!first) {
                        out.method_10852(class_2561.method_43470("\n"));
                    }
                    out.method_10852(class_2561.method_43470("• "));
                    appendListItem(out, item);
                    first = false;
                }
            }
            return;
        }
        // Numbering starts from the list's own start number and advances only for ListItem
        // children; other children are skipped.
        if (node instanceof OrderedList ordered) {
            int index = ordered.getStartNumber();
            boolean first = true;
            for (Node item = node.getFirstChild(); item != null; item = item.getNext()) {
                if (item instanceof ListItem) {
                    if (!first) {
                        out.method_10852(class_2561.method_43470("\n"));
                    }
                    out.method_10852(class_2561.method_43470(index + ". "));
                    appendListItem(out, item);
                    index++;
                    first = false;
                }
            }
            return;
        }
        // Other block types go through renderInline, which also shows code and HTML block literals.
        out.method_10852(renderInline(node, class_2583.field_24360));
    }

    /**
     * An item's child blocks are joined by "\n". Paragraphs render inline directly, and nested
     * lists recurse through appendBlock, so their items get their own bullet or number but no
     * indentation.
     */
    private static void appendListItem(class_5250 out, Node item) {
        boolean first = true;
        for (Node child = item.getFirstChild(); child != null; child = child.getNext()) {
            if (!first) {
                out.method_10852(class_2561.method_43470("\n"));
            }
            if (child instanceof Paragraph) {
                out.method_10852(renderInlineChildren(child, class_2583.field_24360));
            } else {
                appendBlock(out, child);
            }
            first = false;
        }
    }

    /**
     * Renders each child with the same inherited style and concatenates them; a node without
     * children yields an empty component.
     */
    private static class_5250 renderInlineChildren(Node parent, class_2583 style) {
        class_5250 result = class_2561.method_43470("");
        for (Node child = parent.getFirstChild(); child != null; child = child.getNext()) {
            result.method_10852(renderInline(child, style));
        }
        return result;
    }

    /**
     * Styles accumulate down the tree, so emphasis inside strong text is both bold and italic.
     * Links add underline, color 0x4EA1FF and a click event built from the destination. Inline
     * code sets its own color and turns italic off even inside emphasis. Soft and hard breaks both
     * become "\n". Unknown nodes fall through to their children.
     */
    private static class_2561 renderInline(Node node, class_2583 style) {
        if (node instanceof Text text) {
            return renderTextWithFormatting(text.getLiteral(), style);
        }
        if (node instanceof Emphasis) {
            return renderInlineChildren(node, style.method_10978(true));
        }
        if (node instanceof StrongEmphasis) {
            return renderInlineChildren(node, style.method_10982(true));
        }
        if (node instanceof Strikethrough) {
            return renderInlineChildren(node, style.method_36140(true));
        }
        if (node instanceof Link link) {
            class_2583 linkStyle = style.method_30938(true)
                .method_36139(0x4EA1FF)
                .method_10958(new class_2558(class_2558.class_2559.field_11749, link.getDestination()));
            return renderInlineChildren(link, linkStyle);
        }
        if (node instanceof Code code) {
            class_2583 codeStyle = style.method_10977(class_124.field_1080).method_10978(false);
            return class_2561.method_43470(code.getLiteral()).method_27696(codeStyle);
        }
        // Code and HTML blocks hold their text as a literal, not as children; it is shown as is,
        // without its final line break.
        String blockLiteral = node instanceof FencedCodeBlock fenced ? fenced.getLiteral()
            : node instanceof IndentedCodeBlock indented ? indented.getLiteral()
            : node instanceof HtmlBlock html ? html.getLiteral() : null;
        if (blockLiteral != null) {
            // stripTrailing drops all trailing whitespace, including trailing spaces and blank
            // lines inside the block, not just the last line break.
            return class_2561.method_43470(blockLiteral.stripTrailing()).method_27696(style);
        }
        if (node instanceof SoftLineBreak || node instanceof HardLineBreak) {
            return class_2561.method_43470("\n").method_27696(style);
        }
        return renderInlineChildren(node, style);
    }

    /**
     * Each "++" flips underline for the text after it. "a++b++c" gives plain "a", underlined "b"
     * and plain "c". An unpaired "++" underlines to the end, and empty chunks are skipped, so
     * "++++" renders nothing. Each chunk still goes through format-code handling.
     */
    private static class_2561 renderTextWithFormatting(String text, class_2583 style) {
        if (text == null || text.isEmpty()) {
            return class_2561.method_43473();
        }
        String marker = "++";
        int index = text.indexOf(marker);
        if (index < 0) {
            return renderLegacyCodes(text, style, false);
        }
        class_5250 result = class_2561.method_43470("");
        int pos = 0;
        boolean underline = false;
        while (index >= 0) {
            String chunk = text.substring(pos, index);
            if (!chunk.isEmpty()) {
                result.method_10852(renderLegacyCodes(chunk, style, underline));
            }
            underline = !underline;
            pos = index + marker.length();
            index = text.indexOf(marker, pos);
        }
        String tail = text.substring(pos);
        if (!tail.isEmpty()) {
            result.method_10852(renderLegacyCodes(tail, style, underline));
        }
        return result;
    }

    /**
     * A '§' or '&' followed by a character that class_124.method_544 recognizes (case ignored) is
     * removed, and the text gathered so far is flushed with the style in force before the code. A
     * lone trailing marker, or a marker before an unrecognized character, stays as literal text.
     * Example: "&cRed &lBold" gives "Red " with the c color and "Bold" with that color plus bold.
     */
    private static class_2561 renderLegacyCodes(String text, class_2583 baseStyle, boolean underlineFlag) {
        class_5250 result = class_2561.method_43470("");
        StringBuilder current = new StringBuilder();
        class_124 currentColor = null;
        boolean extraBold = false;
        boolean extraItalic = false;
        boolean extraUnderline = false;
        boolean extraStrikethrough = false;
        boolean extraObfuscated = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if ((ch == '§' || ch == '&') && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(i + 1));
                class_124 formatting = class_124.method_544(code);
                if (formatting != null) {
                    if (current.length() > 0) {
                        result.method_10852(class_2561.method_43470(current.toString()).method_27696(
                            buildStyle(baseStyle, underlineFlag, currentColor, extraBold, extraItalic, extraUnderline,
                                extraStrikethrough, extraObfuscated)));
                        current.setLength(0);
                    }
                    // Both the reset code and any color code clear the added flags, so "&l&cX" is
                    // not bold; flags must come after the color.
                    if (formatting == class_124.field_1070) {
                        currentColor = null;
                        extraBold = false;
                        extraItalic = false;
                        extraUnderline = false;
                        extraStrikethrough = false;
                        extraObfuscated = false;
                    } else if (formatting.method_543()) {
                        currentColor = formatting;
                        extraBold = false;
                        extraItalic = false;
                        extraUnderline = false;
                        extraStrikethrough = false;
                        extraObfuscated = false;
                    } else if (formatting == class_124.field_1067) {
                        extraBold = true;
                    } else if (formatting == class_124.field_1056) {
                        extraItalic = true;
                    } else if (formatting == class_124.field_1073) {
                        extraUnderline = true;
                    } else if (formatting == class_124.field_1055) {
                        extraStrikethrough = true;
                    } else if (formatting == class_124.field_1051) {
                        extraObfuscated = true;
                    }
                    // Skips the code character, which was already consumed with the marker.
                    i++;
                    continue;
                }
            }
            current.append(ch);
        }
        if (current.length() > 0) {
            result.method_10852(class_2561.method_43470(current.toString()).method_27696(
                buildStyle(baseStyle, underlineFlag, currentColor, extraBold, extraItalic, extraUnderline,
                    extraStrikethrough, extraObfuscated)));
        }
        return result;
    }

    /**
     * Flags are layered onto the base style, so heading bold, link underline and the like survive.
     * A format color replaces any color the base style had. underlineFlag and extraUnderline both
     * just switch underline on.
     */
    private static class_2583 buildStyle(class_2583 baseStyle, boolean underlineFlag, class_124 currentColor,
            boolean extraBold, boolean extraItalic, boolean extraUnderline, boolean extraStrikethrough,
            boolean extraObfuscated) {
        class_2583 style = baseStyle;
        if (underlineFlag) {
            style = style.method_30938(true);
        }
        if (currentColor != null) {
            style = style.method_10977(currentColor);
        }
        if (extraBold) {
            style = style.method_10982(true);
        }
        if (extraItalic) {
            style = style.method_10978(true);
        }
        if (extraUnderline) {
            style = style.method_30938(true);
        }
        if (extraStrikethrough) {
            style = style.method_36140(true);
        }
        if (extraObfuscated) {
            style = style.method_36141(true);
        }
        return style;
    }

    /**
     * Reads the tag of the first character that carries the heading prefix and stops there. A
     * suffix that is not a number falls back to level 1, and a line without the tag gives 0.
     */
    private static int extractHeadingLevel(class_5481 line) {
        int[] level = new int[] { 0 };
        line.accept((index, style, codePoint) -> {
            if (style != null) {
                String marker = style.method_10955();
                if (marker != null && marker.startsWith(HEADING_MARKER)) {
                    String raw = marker.substring(HEADING_MARKER.length());
                    try {
                        level[0] = Integer.parseInt(raw);
                    } catch (NumberFormatException ignored) {
                        level[0] = 1;
                    }
                    return false;
                }
            }
            return true;
        });
        return level[0];
    }

    /**
     * Only levels 1 to 3 enlarge; every other level stays at 1.0, though getHeadingScale may still
     * shrink it to fit.
     */
    private static float headingScaleForLevel(int level) {
        return switch (level) {
            case 1 -> 1.25F;
            case 2 -> 1.15F;
            case 3 -> 1.08F;
            default -> 1.0F;
        };
    }
}
