package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's font (class_327): every glyph is {@link #GLYPH_WIDTH} wide, and long
 * lines wrap at spaces with each character keeping its own style.
 */
public class class_327 {
    public static final int GLYPH_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        // Section-sign formatting codes are counted as glyphs here, whereas Minecraft's font gives
        // them no width.
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public int method_27525(class_2561 text) {
        return method_30880(text.method_30937());
    }

    public int method_30880(class_5481 line) {
        int[] count = { 0 };
        line.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * GLYPH_WIDTH;
    }

    /**
     * A line for each '\n'; a longer line breaks at its last space that fits maxWidth, and a word
     * wider than maxWidth is cut.
     */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_2583> styles = new ArrayList<>();
        List<Integer> codePoints = new ArrayList<>();
        text.method_30937().accept((index, style, codePoint) -> {
            styles.add(style);
            codePoints.add(codePoint);
            return true;
        });
        int maxChars = Math.max(1, maxWidth / GLYPH_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        int start = 0;
        for (int end = 0; end <= codePoints.size(); end++) {
            if (end < codePoints.size() && codePoints.get(end) != '\n') {
                continue;
            }
            int from = start;
            while (end - from > maxChars) {
                int space = codePoints.subList(from, from + maxChars + 1).lastIndexOf((int) ' ');
                int cut = space > 0 ? from + space : from + maxChars;
                lines.add(class_5481.of(styles.subList(from, cut), codePoints.subList(from, cut)));
                from = space > 0 ? cut + 1 : cut;
            }
            lines.add(class_5481.of(styles.subList(from, end), codePoints.subList(from, end)));
            start = end + 1;
        }
        return lines;
    }
}
