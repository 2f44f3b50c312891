package net.minecraft;

/**
 * Stand-in for Minecraft's text (class_2561), with only the members this mod calls: a literal,
 * translatable or empty text, its plain string and its styled characters.
 */
public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    static class_5250 method_43473() {
        return new class_5250("", null);
    }

    /** The text with a translatable resolved through the loaded table, else its key. */
    String getString();

    /** Every character of the text and its siblings, each with its style merged onto its parent's. */
    class_5481 method_30937();
}
