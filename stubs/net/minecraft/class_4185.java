/*
 * The press action here is a plain Consumer rather than Minecraft's own press-action interface,
 * and the builder sets only bounds, with no tooltip or narration.
 */
package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's button (class_4185): a click inside an active button presses it. An
 * inactive one is drawn with "(inactive)".
 */
public class class_4185 extends class_339 {
    private final Consumer<class_4185> onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, Consumer<class_4185> onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new Builder(message, onPress);
    }

    @Override
    protected String label() {
        return "[" + this.message.getString() + "]" + (this.field_22763 ? "" : " (inactive)");
    }

    @Override
    protected void onClick() {
        this.onPress.accept(this);
    }

    public static class Builder {
        private final class_2561 message;
        private final Consumer<class_4185> onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(class_2561 message, Consumer<class_4185> onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this.x, this.y, this.width, this.height, this.message, this.onPress);
        }
    }
}
