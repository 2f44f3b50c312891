package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's styled line (class_5481): a run of characters, each with its style,
 * handed one by one to a visitor until it answers false.
 */
@FunctionalInterface
public interface class_5481 {
    class_5481 field_26385 = visitor -> true;

    boolean accept(class_5224 visitor);

    /** A line over copies of the given styles and code points. */
    static class_5481 of(List<class_2583> styles, List<Integer> codePoints) {
        List<class_2583> lineStyles = List.copyOf(styles);
        List<Integer> lineCodePoints = List.copyOf(codePoints);
        return visitor -> {
            for (int i = 0; i < lineCodePoints.size(); i++) {
                if (!visitor.accept(i, lineStyles.get(i), lineCodePoints.get(i))) {
                    return false;
                }
            }
            return true;
        };
    }
}
