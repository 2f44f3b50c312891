package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5250;

/**
 * Host example: plays the game's part for the mod, with the stand-ins for Minecraft and Fabric.
 * It reads fabric.mod.json, loads the mod's en_us translations, calls each client entrypoint and
 * opens the title screen; then it takes commands from standard input, one a line.
 *
 * <p>Arguments: GAME_DIR [LANG] [WIDTH HEIGHT]. Commands: show, click X Y, press X Y, drag X Y,
 * release X Y, scroll X Y AMOUNT, tick [N], lang CODE, esc, quit.
 */
public final class HostExample {
    private final class_310 client;
    private double mouseX;
    private double mouseY;

    private HostExample(class_310 client) {
        this.client = client;
    }

    public static void main(String[] args) throws Exception {
        File gameDir = new File(args.length > 0 ? args[0] : ".");
        int width = args.length > 3 ? Integer.parseInt(args[2]) : 854;
        int height = args.length > 3 ? Integer.parseInt(args[3]) : 480;
        class_310 client = new class_310(gameDir, width, height);
        if (args.length > 1) {
            client.field_1690.field_1883 = args[1];
        }
        JsonObject mod = readJson("fabric.mod.json");
        String id = mod.get("id").getAsString();
        // Only the mod's en_us table is loaded, even when LANG names another language, whereas
        // Minecraft loads the chosen language over en_us.
        for (Map.Entry<String, JsonElement> entry : readJson("assets/" + id + "/lang/en_us.json").entrySet()) {
            class_5250.TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString());
        }
        // Each client entrypoint must be a plain class-name string for a class with a no-argument
        // constructor; Fabric Loader also accepts objects with an adapter and a value, as well as
        // method or field references.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                .onInitializeClient();
        }
        System.out.println("game directory " + gameDir.getAbsolutePath() + ", window " + width + "x" + height);
        client.method_1507(new class_442());
        new HostExample(client).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private static JsonObject readJson(String resource) throws IOException {
        try (InputStream in = HostExample.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("missing resource " + resource);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void run(BufferedReader in) throws Exception {
        class_437 shown = null;
        int urlsShown = 0;
        while (true) {
            this.client.runTasks();
            if (this.client.field_1755 != shown) {
                shown = this.client.field_1755;
                System.out.println("screen: " + (shown == null ? "none" : shown.getClass().getSimpleName()));
            }
            while (urlsShown < this.client.openedUrls.size()) {
                System.out.println("open URL: " + this.client.openedUrls.get(urlsShown++));
            }
            if (this.client.stopRequested) {
                System.out.println("the client was asked to stop");
                return;
            }
            String line = in.readLine();
            if (line == null) {
                return;
            }
            String[] words = line.trim().split("\\s+");
            try {
                if (!command(words)) {
                    return;
                }
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
        }
    }

    /** Runs one command; false to end. */
    private boolean command(String[] words) throws InterruptedException {
        class_437 screen = this.client.field_1755;
        switch (words[0]) {
            case "quit":
                return false;
            case "lang":
                this.client.field_1690.field_1883 = words[1];
                return true;
            case "tick":
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks && this.client.field_1755 != null; i++) {
                    // Only the current screen ticks, at 50 ms steps; in Minecraft the rest of the
                    // client ticks as well.
                    this.client.field_1755.method_25393();
                    this.client.runTasks();
                    Thread.sleep(50);
                }
                return true;
            case "":
                return true;
            default:
                break;
        }
        if (screen == null) {
            System.out.println("no screen");
            return true;
        }
        switch (words[0]) {
            case "show" -> {
                System.out.println("screen: " + screen.getClass().getSimpleName());
                for (class_332.Drawn drawn : frame(screen).drawn) {
                    if (drawn.text() != null && !drawn.text().isBlank()) {
                        System.out.println("  " + drawn.x() + "," + drawn.y() + "  " + drawn.text());
                    }
                }
            }
            case "esc" -> screen.method_25419();
            case "click", "press", "drag", "release", "scroll" -> {
                double x = Double.parseDouble(words[1]);
                double y = Double.parseDouble(words[2]);
                // The game draws a frame before each event, so widgets stand where they are drawn.
                frame(screen);
                switch (words[0]) {
                    case "click" -> {
                        screen.method_25402(x, y, 0);
                        screen.method_25406(x, y, 0);
                    }
                    case "press" -> screen.method_25402(x, y, 0);
                    case "drag" -> screen.method_25403(x, y, 0, x - this.mouseX, y - this.mouseY);
                    case "release" -> screen.method_25406(x, y, 0);
                    default -> screen.method_25401(x, y, 0, Double.parseDouble(words[3]));
                }
                this.mouseX = x;
                this.mouseY = y;
            }
            default -> System.out.println("? commands: show, click X Y, press X Y, drag X Y, release X Y, "
                + "scroll X Y AMOUNT, tick [N], lang CODE, esc, quit");
        }
        return true;
    }

    private class_332 frame(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, (int) this.mouseX, (int) this.mouseY, 0.0F);
        return context;
    }
}
