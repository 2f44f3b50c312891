package net.minecraft;

/**
 * Stand-in for Minecraft's click event (class_2558): an action and its value.
 */
public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    public class_2559 method_10845() {
        return this.action;
    }

    public String method_10844() {
        return this.value;
    }

    /**
     * Only the URL action exists here; Minecraft's action enum has several more, such as running
     * or suggesting a command.
     */
    public enum class_2559 {
        /** Opens a URL. */
        field_11749
    }
}
