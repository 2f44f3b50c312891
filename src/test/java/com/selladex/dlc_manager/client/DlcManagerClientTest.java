/*
 * Runs the client entrypoint end to end on a temporary game directory. A ONCE notice appears on
 * the first class_442 init and is stored as never-show. The button goes through the warning to the
 * manager. A second test checks that the warning's acknowledgement box is the only way to reach
 * its confirm callback. The entrypoint is read from fabric.mod.json, so the mod's declaration is
 * checked too.
 */
package com.selladex.dlc_manager.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selladex.dlc_manager.Ui;
import com.selladex.dlc_manager.client.screen.DlcAlarmConfirmScreen;
import com.selladex.dlc_manager.client.screen.DlcManagerScreen;
import com.selladex.dlc_manager.client.screen.DlcNoticeScreen;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DlcManagerClientTest {
    @TempDir
    Path gameDir;

    @Test
    void startShowsTheNoticeOnceAndTheButtonOpensTheManagerBehindTheWarning() throws Exception {
        Path notice = gameDir.resolve("config/dlc_manager/notice.json");
        Files.createDirectories(notice.getParent());
        // ONCE makes the entrypoint write neverShow back as the notice opens; the check after the
        // first init relies on that, before the notice is dismissed.
        Files.writeString(notice, "{\"title\": {\"en_us\": \"Hi\"}, \"contents\": {\"en_us\": \"Body\"}, \"showFrequency\": \"ONCE\"}");
        class_310 client = Ui.client(gameDir);
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(
            getClass().getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Takes the first client entrypoint; the cast fails if the declared class is not a
        // ClientModInitializer.
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();

        class_442 title = new class_442();
        client.method_1507(title);
        // The first init replaces the class_442 screen with the notice.
        assertTrue(client.field_1755 instanceof DlcNoticeScreen);
        assertTrue(Files.readString(notice).contains("\"neverShow\": true"));
        Ui.click("[Read]");
        assertSame(title, client.field_1755);
        Ui.click("[DLC Manager]");
        assertTrue(client.field_1755 instanceof DlcAlarmConfirmScreen);
        // With the box unticked, Confirm keeps the warning up.
        Ui.click("[Confirm]");
        assertTrue(client.field_1755 instanceof DlcAlarmConfirmScreen);
        Ui.click("I have read");
        Ui.click("[Confirm]");
        assertTrue(client.field_1755 instanceof DlcManagerScreen);

        // The next title screen of the same start shows no notice, but has the button again.
        client.method_1507(title);
        assertSame(title, client.field_1755);
        assertEquals(1, Ui.texts().stream().filter("[DLC Manager]"::equals).count());
    }

    @Test
    void theWarningWrapsAndConfirmsOnlyWhenAcknowledged() throws Exception {
        class_310 client = Ui.client(gameDir);
        class_437 parent = Ui.parent();
        int[] confirmed = { 0 };
        // Forty "word " repeats are much wider than the screen, so the tip must wrap. "\n\nlast"
        // checks that explicit breaks give "last" its own line, past the fourth drawn text.
        DlcAlarmConfirmScreen warning = new DlcAlarmConfirmScreen(parent, "word ".repeat(40) + "\n\nlast", () -> confirmed[0]++);
        client.method_1507(warning);
        List<String> texts = Ui.texts();
        // substring(0, 9) keeps the check independent of how many words fit on a line.
        assertEquals(List.of("Warning", "word word"), List.of(texts.get(0), texts.get(1).substring(0, 9)));
        assertTrue(texts.indexOf("last") > 3);
        assertTrue(texts.contains("[Confirm] (inactive)"));
        Ui.click("I have read");
        assertTrue(Ui.texts().contains("[Confirm]"));
        // A second click unticks the box and makes Confirm inactive again, so the box toggles.
        Ui.click("I have read");
        assertTrue(Ui.texts().contains("[Confirm] (inactive)"));
        Ui.click("[Confirm]");
        assertSame(warning, client.field_1755);

        // Cancel goes back to the parent without calling the callback.
        Ui.click("[Cancel]");
        assertSame(parent, client.field_1755);
        client.method_1507(warning);
        Ui.click("I have read");
        // Closing by method_25419, even with the box ticked, leaves confirmed at 0; only the
        // Confirm button runs the callback.
        client.field_1755.method_25419();
        client.runTasks();
        assertSame(parent, client.field_1755);
        assertEquals(0, confirmed[0]);
    }
}
