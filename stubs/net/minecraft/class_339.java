package net.minecraft;

/**
 * Stand-in for Minecraft's clickable widget (class_339): a box with a message that an active
 * widget takes left clicks in. Drawn as its label centred in the box.
 */
public abstract class class_339 implements class_364, class_4068 {
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    protected final class_2561 message;
    public boolean field_22763 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    /** What a printed frame shows for this widget. */
    protected abstract String label();

    protected abstract void onClick();

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        context.method_25300(font, label(), this.x + this.width / 2, this.y + (this.height - 8) / 2, 0xFFFFFF);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The game's widget also skips clicks while hidden and plays the click sound on a hit;
        // this stub has no visibility flag and makes no sound.
        if (!this.field_22763 || button != 0 || mouseX < this.x || mouseX >= this.x + this.width
                || mouseY < this.y || mouseY >= this.y + this.height) {
            return false;
        }
        onClick();
        return true;
    }
}
