/*
 * Checks DlcManagerScreen on a temporary game directory holding an enabled mod, a disabled mod in
 * a subfolder, a resource pack and a data pack. Each test works through what is drawn: the row
 * list, box toggles, the apply-mode button, and the result screen's messages and buttons. It also
 * checks the file names left on disk.
 */
package com.selladex.dlc_manager.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selladex.dlc_manager.Ui;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_410;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DlcManagerScreenTest {
    @TempDir
    Path gameDir;
    private class_310 client;
    private final class_437 parent = Ui.parent();

    @BeforeEach
    void setUp() throws Exception {
        // The nested disabled mod covers both the subfolder walk and the suffix; the files are
        // empty, since only their names matter.
        for (String file : List.of("mods/a.jar", "mods/extra/b.jar.disabled", "resourcepacks/p.zip", "datapacks/d.zip")) {
            Files.createDirectories(gameDir.resolve(file).getParent());
            Files.createFile(gameDir.resolve(file));
        }
        client = Ui.client(gameDir);
        client.method_1507(new DlcManagerScreen(parent));
    }

    private List<String> files() throws Exception {
        try (Stream<Path> walk = Files.walk(gameDir)) {
            // Separators become "/", so the expected names read the same whatever the file
            // system's separator.
            return walk.filter(Files::isRegularFile).map(p -> gameDir.relativize(p).toString().replace('\\', '/'))
                .sorted().toList();
        }
    }

    /** Clicks the box on the row of the named item. */
    private void clickBoxOf(String name) {
        List<class_332.Drawn> drawn = Ui.frame().drawn;
        // Finds the row by its drawn name, then the "[" box drawn at the same y; the click is only
        // a press, with no release.
        int y = drawn.stream().filter(d -> name.equals(d.text())).findFirst().orElseThrow().y();
        class_332.Drawn box = drawn.stream().filter(d -> d.y() == y && d.text().startsWith("[")).findFirst().orElseThrow();
        client.field_1755.method_25402(box.x() + 1, y + 1, 0);
    }

    @Test
    void togglesItemsAndAppliesThemOnDisk() throws Exception {
        // Rows are grouped by type, with each folder drawn as a header ("mods/extra" for the
        // subfolder). Enabled items show "[x]" and disabled ones "[ ]", and the mode starts at
        // Restart only.
        assertEquals(List.of("DLC Manager", "Mods", "mods", "[x]", "a.jar", "mods/extra", "[ ]", "b.jar",
            "Resource packs", "resourcepacks", "[x]", "p.zip", "Data packs", "datapacks", "[x]", "d.zip",
            "[Apply mode: Restart only]", "[Apply]", "[Back]"), Ui.texts());
        clickBoxOf("a.jar");
        clickBoxOf("b.jar");
        Ui.click("[Apply]");
        // a.jar gained ".disabled" and b.jar lost it, while the untouched packs kept their names.
        // A changed mod leads to the restart message on a class_410 screen, whose [Later] returns
        // to the parent.
        assertEquals(List.of("datapacks/d.zip", "mods/a.jar.disabled", "mods/extra/b.jar", "resourcepacks/p.zip"), files());
        assertTrue(client.field_1755 instanceof class_410);
        assertTrue(Ui.texts().contains("Changes applied. Restart the game for them to take effect."));
        Ui.click("[Later]");
        assertSame(parent, client.field_1755);
    }

    @Test
    void messagesFollowTheModeAndRestartNowStopsTheClient() {
        // The mode button's label changes with the mode, so it is found by its prefix; with
        // nothing toggled, the other mode gives the "Reopen the world" message.
        Ui.click("[Apply mode");
        Ui.click("[Apply]");
        assertTrue(Ui.texts().contains("Changes applied. Reopen the world for them to take effect."));
        Ui.click("[Yes]");
        assertSame(parent, client.field_1755);

        client.method_1507(new DlcManagerScreen(parent));
        Ui.click("[Apply mode");
        // Under the switched mode, a changed resource pack causes exactly one reload, counted in
        // reloadRequests.
        clickBoxOf("p.zip");
        Ui.click("[Apply]");
        assertTrue(Ui.texts().contains("Changes applied. Resources were reloaded."));
        assertEquals(1, client.reloadRequests);

        client.method_1507(new DlcManagerScreen(parent));
        // A new screen starts in Restart only again, and [Restart now] sets stopRequested on the
        // client.
        Ui.click("[Apply]");
        Ui.click("[Restart now]");
        assertTrue(client.stopRequested);

        client.method_1507(new DlcManagerScreen(parent));
        Ui.click("[Back]");
        assertSame(parent, client.field_1755);
    }

    @Test
    void thePanelIsDrawnBeneathTheList() {
        List<class_332.Drawn> drawn = Ui.frame().drawn;
        // The panel is found by its fill colour; its draw must come before the first item's text
        // in the drawn list, so the rows are painted over it.
        int panel = drawn.indexOf(drawn.stream().filter(d -> d.color() == 0xCC0F1114).findFirst().orElseThrow());
        int item = drawn.indexOf(drawn.stream().filter(d -> "a.jar".equals(d.text())).findFirst().orElseThrow());
        assertTrue(panel < item);
    }
}
