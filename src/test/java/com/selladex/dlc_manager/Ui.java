/*
 * Test helpers. client puts the mod's en_us translations into class_5250.TRANSLATIONS and builds a
 * class_310 on the given directory. frame renders field_1755 into a new class_332, whose drawn
 * list records each draw. texts and click read those records. click finds a drawn text, presses
 * and releases at its first character, then runs the queued tasks.
 */
package com.selladex.dlc_manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5250;

/**
 * Test helper playing the host: a client on a game directory with the mod's translations, frames
 * of the current screen, and clicks on drawn text.
 */
public final class Ui {
    private Ui() {
    }

    public static class_310 client(Path gameDir) throws Exception {
        // requireNonNull makes a missing translation resource fail at once with a clear error.
        // putAll merges, so repeated calls across tests overwrite the same keys.
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(
                Ui.class.getResourceAsStream("/assets/dlc_manager/lang/en_us.json")), StandardCharsets.UTF_8)) {
            class_5250.TRANSLATIONS.putAll(new Gson().<Map<String, String>>fromJson(reader,
                new TypeToken<Map<String, String>>() { }.getType()));
        }
        // The notice test's scroll-bar coordinates are worked out against this 854 by 480 size.
        return new class_310(gameDir.toFile(), 854, 480);
    }

    public static class_437 parent() {
        // An anonymous subclass; tests only compare identity with it to see that a screen
        // returned.
        return new class_437(class_2561.method_43470("parent")) { };
    }

    public static class_332 frame() {
        class_332 context = new class_332();
        // A new frame on each call, so drawn reflects the screen's current state.
        class_310.method_1551().field_1755.method_25394(context, 0, 0, 0.0F);
        return context;
    }

    /** The texts of a frame of the current screen. */
    public static List<String> texts() {
        return frame().drawn.stream().map(class_332.Drawn::text).filter(Objects::nonNull).toList();
    }

    /** Clicks the first character of the first drawn text that holds the given text, then runs the queued tasks. */
    public static void click(String text) {
        class_332.Drawn drawn = frame().drawn.stream()
            .filter(d -> d.text() != null && d.text().contains(text)).findFirst()
            .orElseThrow(() -> new AssertionError("not drawn: " + text + " in " + texts()));
        // The offset of the match times class_327.GLYPH_WIDTH finds its first character inside a
        // longer text such as "[ ] Don't show again"; the +1 lands inside that glyph rather than
        // on its edge.
        int x = drawn.x() + drawn.text().indexOf(text) * class_327.GLYPH_WIDTH + 1;
        class_437 screen = class_310.method_1551().field_1755;
        // Press and release at the same point, so a widget acting on either event sees a full
        // click.
        screen.method_25402(x, drawn.y() + 1, 0);
        screen.method_25406(x, drawn.y() + 1, 0);
        class_310.method_1551().runTasks();
    }
}
