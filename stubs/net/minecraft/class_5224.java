package net.minecraft;

/**
 * Stand-in for Minecraft's character visitor (class_5224): takes a character's index, style and
 * code point and answers whether to go on.
 */
@FunctionalInterface
public interface class_5224 {
    boolean accept(int index, class_2583 style, int codePoint);
}
