package net.minecraft;

/**
 * Stand-in for Minecraft's immutable text style (class_2583). An unset property (null) is taken
 * from the parent style when texts are merged.
 */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null);

    /**
     * The colour is held as a plain RGB Integer, whereas Minecraft's style holds a TextColor. The
     * hover event and font of Minecraft's style are absent, so merging with method_27702 never
     * carries them.
     */
    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final class_2558 clickEvent;
    private final String insertion;

    private class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, class_2558 clickEvent, String insertion) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.insertion = insertion;
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated,
            this.clickEvent, this.insertion);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(this.color, bold, this.italic, this.underlined, this.strikethrough, this.obfuscated,
            this.clickEvent, this.insertion);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(this.color, this.bold, italic, this.underlined, this.strikethrough, this.obfuscated,
            this.clickEvent, this.insertion);
    }

    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(this.color, this.bold, this.italic, underlined, this.strikethrough, this.obfuscated,
            this.clickEvent, this.insertion);
    }

    public class_2583 method_36140(Boolean strikethrough) {
        return new class_2583(this.color, this.bold, this.italic, this.underlined, strikethrough, this.obfuscated,
            this.clickEvent, this.insertion);
    }

    public class_2583 method_36141(Boolean obfuscated) {
        return new class_2583(this.color, this.bold, this.italic, this.underlined, this.strikethrough, obfuscated,
            this.clickEvent, this.insertion);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated,
            clickEvent, this.insertion);
    }

    public class_2583 method_10975(String insertion) {
        return new class_2583(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated,
            this.clickEvent, insertion);
    }

    /** A colour code sets the colour, a format code its property, and the reset code gives the empty style. */
    public class_2583 method_10977(class_124 formatting) {
        if (formatting.method_543()) {
            return method_36139(formatting.getColorValue());
        }
        return switch (formatting) {
            case field_1067 -> method_10982(true);
            case field_1056 -> method_10978(true);
            case field_1073 -> method_30938(true);
            case field_1055 -> method_36140(true);
            case field_1051 -> method_36141(true);
            default -> field_24360;
        };
    }

    public String method_10955() {
        return this.insertion;
    }

    public class_2558 method_10970() {
        return this.clickEvent;
    }

    public Integer getColor() {
        return this.color;
    }

    public boolean method_10984() {
        return Boolean.TRUE.equals(this.bold);
    }

    public boolean method_10966() {
        return Boolean.TRUE.equals(this.italic);
    }

    public boolean method_10965() {
        return Boolean.TRUE.equals(this.underlined);
    }

    public boolean method_10986() {
        return Boolean.TRUE.equals(this.strikethrough);
    }

    /** This style with every unset property taken from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        return new class_2583(
            this.color != null ? this.color : parent.color,
            this.bold != null ? this.bold : parent.bold,
            this.italic != null ? this.italic : parent.italic,
            this.underlined != null ? this.underlined : parent.underlined,
            this.strikethrough != null ? this.strikethrough : parent.strikethrough,
            this.obfuscated != null ? this.obfuscated : parent.obfuscated,
            this.clickEvent != null ? this.clickEvent : parent.clickEvent,
            this.insertion != null ? this.insertion : parent.insertion);
    }
}
