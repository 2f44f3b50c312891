package net.minecraft;

/**
 * Stand-in for Minecraft's game options (class_315): only the language code.
 */
public class class_315 {
    public String field_1883 = "en_us";
}
