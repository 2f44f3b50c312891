package net.minecraft;

/**
 * Stand-in for Minecraft's title screen (class_442): a title and nothing else of its own; escape
 * does not close it.
 */
public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Minecraft"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 4, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
    }
}
