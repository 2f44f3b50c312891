package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/**
 * Stand-in for Minecraft's screen (class_437): children that are drawn and take mouse events,
 * with Fabric API's AFTER_INIT fired after each init.
 */
public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Run on each open and resize: the children are cleared, then the screen lays itself out. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        this.children.clear();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : this.children) {
            if (child instanceof class_4068 drawable) {
                drawable.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    public void method_25393() {
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // The game draws its panorama or a gradient behind screens; this stub fills a solid dark
        // colour instead.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF101010);
    }

    protected <T extends class_364> T method_37063(T child) {
        this.children.add(child);
        return child;
    }

    public List<class_364> method_25396() {
        return this.children;
    }

    /** Follows the style's click event: an opened URL is handed to the client. */
    public boolean method_25430(class_2583 style) {
        class_2558 click = style == null ? null : style.method_10970();
        // The game's screen also runs, copies or suggests for other click actions, and may ask
        // before opening a link; this stub acts only on URL opens and records them without asking.
        if (click == null || click.method_10845() != class_2558.class_2559.field_11749) {
            return false;
        }
        this.field_22787.openedUrls.add(click.method_10844());
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The game also gives focus to the child that took the click and tracks dragging; this
        // stub only reports whether any child took it.
        return this.children.stream().anyMatch(child -> child.method_25402(mouseX, mouseY, button));
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return this.children.stream()
            .anyMatch(child -> child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount));
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return this.children.stream()
            .anyMatch(child -> child.method_25403(mouseX, mouseY, button, deltaX, deltaY));
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return this.children.stream().anyMatch(child -> child.method_25406(mouseX, mouseY, button));
    }
}
