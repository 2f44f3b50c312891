package net.minecraft;

/**
 * Stand-in for Minecraft's checkbox (class_4286): a 17 px box and its label; a click on either
 * toggles it. Drawn as "[x] label" or "[ ] label".
 */
public class class_4286 extends class_339 {
    private static final int BOX_SIZE = 17;
    private boolean checked;

    private class_4286(int x, int y, class_2561 message, class_327 font, boolean checked) {
        super(x, y, BOX_SIZE + 4 + font.method_27525(message), BOX_SIZE, message);
        this.checked = checked;
    }

    public static Builder method_54787(class_2561 message, class_327 font) {
        return new Builder(message, font);
    }

    public boolean method_20372() {
        return this.checked;
    }

    @Override
    protected String label() {
        return (this.checked ? "[x] " : "[ ] ") + this.message.getString();
    }

    @Override
    protected void onClick() {
        // The game's checkbox also calls the change callback set on its builder; this stub's
        // builder takes none.
        this.checked = !this.checked;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51433(class_310.method_1551().field_1772, label().strip(), this.x, this.y + 4, 0xE0E0E0, true);
    }

    public static class Builder {
        private final class_2561 message;
        private final class_327 font;
        private int x;
        private int y;
        private boolean checked;

        private Builder(class_2561 message, class_327 font) {
            this.message = message;
            this.font = font;
        }

        public Builder method_54789(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder method_54794(boolean checked) {
            this.checked = checked;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(this.x, this.y, this.message, this.font, this.checked);
        }
    }
}
