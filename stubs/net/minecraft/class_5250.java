/*
 * Translatable text is resolved through the static TRANSLATIONS map rather than Minecraft's loaded
 * language, though a missing key still falls back to the key itself, as in Minecraft.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * Stand-in for Minecraft's mutable text (class_5250): content, style and appended siblings. The
 * translation table that the host loads from the mod's lang file lives here.
 */
public class class_5250 implements class_2561 {
    /** Translation key to text, filled by the host. */
    public static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private final String literal;
    private final String key;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public class_5250 method_10852(class_2561 sibling) {
        this.siblings.add(sibling);
        return this;
    }

    public class_5250 method_27696(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.style = this.style.method_10977(formatting);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        this.style = styleUpdater.apply(this.style);
        return this;
    }

    private String content() {
        return this.literal != null ? this.literal : TRANSLATIONS.getOrDefault(this.key, this.key);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(content());
        for (class_2561 sibling : this.siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public class_5481 method_30937() {
        List<class_2583> styles = new ArrayList<>();
        List<Integer> codePoints = new ArrayList<>();
        collect(class_2583.field_24360, styles, codePoints);
        return class_5481.of(styles, codePoints);
    }

    private void collect(class_2583 parent, List<class_2583> styles, List<Integer> codePoints) {
        class_2583 merged = this.style.method_27702(parent);
        content().codePoints().forEach(codePoint -> {
            styles.add(merged);
            codePoints.add(codePoint);
        });
        // Each sibling is cast to this class, so any other text implementation throws here, unlike
        // Minecraft, which walks any text.
        for (class_2561 sibling : this.siblings) {
            ((class_5250) sibling).collect(merged, styles, codePoints);
        }
    }
}
