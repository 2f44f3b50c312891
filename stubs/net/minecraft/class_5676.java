package net.minecraft;

import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for Minecraft's cycling button (class_5676): a click moves on to the next value. Drawn
 * as "[label: value]".
 */
public class class_5676<T> extends class_339 {
    private final List<T> values;
    private final Function<T, class_2561> valueText;
    private T value;

    private class_5676(int x, int y, int width, int height, class_2561 label, List<T> values, T value,
            Function<T, class_2561> valueText) {
        super(x, y, width, height, label);
        this.values = values;
        this.value = value;
        this.valueText = valueText;
    }

    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueText) {
        return new class_5677<>(valueText);
    }

    public T method_32603() {
        return this.value;
    }

    @Override
    protected String label() {
        return "[" + this.message.getString() + ": " + this.valueText.apply(this.value).getString() + "]";
    }

    @Override
    protected void onClick() {
        // The game's cycling button steps back one value when shift is held; this stub always
        // moves forward.
        this.value = this.values.get((this.values.indexOf(this.value) + 1) % this.values.size());
    }

    public static class class_5677<T> {
        private final Function<T, class_2561> valueText;
        private List<T> values = List.of();
        private T initial;

        private class_5677(Function<T, class_2561> valueText) {
            this.valueText = valueText;
        }

        public class_5677<T> method_32624(T[] values) {
            this.values = List.of(values);
            return this;
        }

        public class_5677<T> method_32619(T value) {
            this.initial = value;
            return this;
        }

        public class_5676<T> method_35723(int x, int y, int width, int height, class_2561 label) {
            T first = this.initial != null ? this.initial : this.values.get(0);
            return new class_5676<>(x, y, width, height, label, this.values, first, this.valueText);
        }
    }
}
