package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for Minecraft's matrix stack (class_4587): keeps only the scale, which the draw context
 * applies to where text lands.
 */
public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;

    public void method_22903() {
        this.stack.push(new float[] { this.scaleX, this.scaleY });
    }

    /**
     * The z factor is ignored; the game's stack scales its whole matrix on all three axes.
     */
    public void method_22905(float x, float y, float z) {
        this.scaleX *= x;
        this.scaleY *= y;
    }

    public void method_22909() {
        float[] top = this.stack.pop();
        this.scaleX = top[0];
        this.scaleY = top[1];
    }

    int applyX(int x) {
        return Math.round(x * this.scaleX);
    }

    int applyY(int y) {
        return Math.round(y * this.scaleY);
    }
}
