package net.fabricmc.fabric.api.client.screen.v1;

import java.util.AbstractList;
import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_437;

/**
 * Stand-in for Fabric API's Screens: getButtons is a live view of a screen's widgets, and a
 * widget added to it becomes a child of the screen.
 */
public final class Screens {
    private Screens() {
    }

    public static List<class_339> getButtons(class_437 screen) {
        return new AbstractList<>() {
            private List<class_339> current() {
                return screen.method_25396().stream()
                    .filter(class_339.class::isInstance).map(class_339.class::cast).toList();
            }

            @Override
            public class_339 get(int index) {
                return current().get(index);
            }

            @Override
            public int size() {
                return current().size();
            }

            @Override
            public void add(int index, class_339 button) {
                // The index is ignored and the widget goes at the end of the children, whereas
                // Fabric API inserts it at that position.
                screen.method_25396().add(button);
            }
        };
    }
}
