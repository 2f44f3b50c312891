package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's yes/no dialog (class_410): a title, a message and two buttons that call
 * the callback with true and false.
 */
public class class_410 extends class_437 {
    private final Consumer<Boolean> callback;
    private final class_2561 message;
    private final class_2561 yesText;
    private final class_2561 noText;

    public class_410(Consumer<Boolean> callback, class_2561 title, class_2561 message) {
        // The default button labels here are the literal words Yes and No, whereas the game uses
        // its translated screen texts.
        this(callback, title, message, class_2561.method_43470("Yes"), class_2561.method_43470("No"));
    }

    public class_410(Consumer<Boolean> callback, class_2561 title, class_2561 message, class_2561 yesText,
            class_2561 noText) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesText = yesText;
        this.noText = noText;
    }

    @Override
    protected void method_25426() {
        int buttonY = this.field_22790 / 6 + 96;
        this.method_37063(class_4185.method_46430(this.yesText, button -> this.callback.accept(true))
            .method_46434(this.field_22789 / 2 - 155, buttonY, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(this.noText, button -> this.callback.accept(false))
            .method_46434(this.field_22789 / 2 + 5, buttonY, 150, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 70, 0xFFFFFF);
        int y = 90;
        for (class_5481 line : this.field_22793.method_1728(this.message, this.field_22789 - 50)) {
            context.method_35719(this.field_22793, line, this.field_22789 / 2, y, 0xFFFFFF);
            y += this.field_22793.field_2000;
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
