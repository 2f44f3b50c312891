package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for Minecraft's draw context (class_332). It renders nothing: it records, in order,
 * each fill and each text drawn with where it lands on screen (scale applied), and drops text
 * wholly outside the scissor band.
 */
public class class_332 {
    /** A text drawn at (x, y), or a fill from (x, y) to (x2, y2) when text is null. */
    public record Drawn(String text, int x, int y, int x2, int y2, int color) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Fills are recorded at their raw coordinates, with neither the matrix stack nor the
        // scissor applied, whereas Minecraft transforms and clips fills too.
        this.drawn.add(new Drawn(null, x1, y1, x2, y2, color));
    }

    public class_4587 method_51448() {
        return this.matrices;
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        // Only the vertical band is kept, and a nested scissor is not intersected with the one
        // around it, whereas Minecraft clips on both axes to the overlap with the enclosing
        // scissor.
        this.scissors.push(new int[] { y1, y2 });
    }

    public void method_44380() {
        this.scissors.pop();
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_35719(font, text.method_30937(), centerX, y, color);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true);
    }

    public void method_35719(class_327 font, class_5481 text, int centerX, int y, int color) {
        method_51430(font, text, centerX - font.method_30880(text) / 2, y, color, true);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(font, text.method_30937(), x, y, color, shadow);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        return method_51439(font, class_2561.method_43470(text), x, y, color, shadow);
    }

    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        StringBuilder plain = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            plain.appendCodePoint(codePoint);
            return true;
        });
        int screenX = this.matrices.applyX(x);
        int screenY = this.matrices.applyY(y);
        int screenBottom = this.matrices.applyY(y + font.field_2000);
        int[] band = this.scissors.peek();
        if (band == null || (screenBottom > band[0] && screenY < band[1])) {
            this.drawn.add(new Drawn(plain.toString(), screenX, screenY, screenX, screenY, color));
        }
        return x + font.method_30880(text);
    }
}
