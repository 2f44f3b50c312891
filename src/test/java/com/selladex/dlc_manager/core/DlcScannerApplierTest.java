/*
 * Checks DlcScanner and DlcApplier against real files in a JUnit temp directory that serves as the
 * game directory. Each test lays out empty files with create. It then either scans them and
 * inspects the item list for each type, or builds DlcItem values whose wanted enabled state
 * differs from the file name and applies them. The applying tests check the renames on disk, the
 * ApplyResult and the reload requests counted by the client.
 */
package com.selladex.dlc_manager.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selladex.dlc_manager.Ui;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DlcScannerApplierTest {
    @TempDir
    Path gameDir;
    private class_310 client;

    @BeforeEach
    void setUp() throws Exception {
        // This runs before every test, and each test gets a fresh gameDir; the reload counts
        // asserted below are read from this client.
        client = Ui.client(gameDir);
    }

    private Path create(String file) throws Exception {
        Path path = gameDir.resolve(file);
        Files.createDirectories(path.getParent());
        // createFile fails when the file already exists, so each path can be created only once per
        // test.
        return Files.createFile(path);
    }

    @Test
    void scanKeepsMatchingFilesInPathOrder() throws Exception {
        create("mods/z.jar");
        create("mods/sub/a.jar.disabled");
        create("mods/readme.txt");
        create("mods/pack.zip");
        create("mods/x.jar.bak");
        // This is a directory named like a jar, which the scan must skip, just as it skips the
        // .txt, .zip and .jar.bak files.
        Files.createDirectories(gameDir.resolve("mods/folder.jar"));
        create("resourcepacks/p.zip.disabled");
        create("resourcepacks/p.jar");
        Map<DlcType, List<DlcItem>> scanned = new DlcScanner().scan();
        List<DlcItem> mods = scanned.get(DlcType.MOD);
        // a.jar comes first because its path mods/sub/a.jar.disabled sorts before mods/z.jar, and
        // its name drops the .disabled suffix.
        assertEquals(List.of("a.jar", "z.jar"), mods.stream().map(DlcItem::getName).toList());
        assertFalse(mods.get(0).isEnabled());
        assertTrue(mods.get(1).isEnabled());
        assertEquals(gameDir.resolve("mods/sub/a.jar.disabled"), mods.get(0).getSourcePath());
        List<DlcItem> packs = scanned.get(DlcType.RESOURCE_PACK);
        assertEquals(1, packs.size());
        assertEquals(DlcType.RESOURCE_PACK, packs.get(0).getType());
        // No datapacks folder was created, yet the type still maps to an empty list rather than
        // null.
        assertTrue(scanned.get(DlcType.DATA_PACK).isEmpty());
    }

    /** Applies one changed item of the type under the mode. */
    private DlcApplier.ApplyResult applyOne(DlcType type, String file, ApplyMode mode) throws Exception {
        // The wanted state is the opposite of the file's current one: a plain name asks to disable
        // and a name ending in DISABLED_SUFFIX asks to enable, so every call applies one real
        // change.
        DlcItem item = new DlcItem("x", type, create(file), file.endsWith(DlcPaths.DISABLED_SUFFIX));
        return DlcApplier.apply(List.of(item), mode);
    }

    @Test
    void applyRenamesOnlyChangedFilesBothWays() throws Exception {
        DlcItem off = new DlcItem("a.jar", DlcType.MOD, create("mods/a.jar"), false);
        DlcItem on = new DlcItem("b.jar", DlcType.MOD, create("mods/b.jar.disabled"), true);
        DlcItem same = new DlcItem("c.zip", DlcType.RESOURCE_PACK, create("resourcepacks/c.zip"), true);
        DlcApplier.apply(List.of(off, on, same), ApplyMode.TRY_HOT_RELOAD);
        assertTrue(Files.exists(gameDir.resolve("mods/a.jar.disabled")));
        assertTrue(Files.exists(gameDir.resolve("mods/b.jar")));
        assertTrue(Files.exists(gameDir.resolve("resourcepacks/c.zip")));
        // The mods changed and the resource pack did not, so no reload is requested even under
        // TRY_HOT_RELOAD.
        assertEquals(0, client.reloadRequests);

        DlcApplier.ApplyResult unchanged = DlcApplier.apply(List.of(same), ApplyMode.RESTART_ONLY);
        assertFalse(unchanged.requiresRestart() || unchanged.hotReloaded());
    }

    @Test
    void eachTypeUnderEachMode() throws Exception {
        assertEquals(new DlcApplier.ApplyResult(true, false), applyOne(DlcType.MOD, "mods/1.jar", ApplyMode.RESTART_ONLY));
        assertEquals(new DlcApplier.ApplyResult(true, false), applyOne(DlcType.MOD, "mods/2.jar", ApplyMode.TRY_HOT_RELOAD));
        assertEquals(new DlcApplier.ApplyResult(true, false),
            applyOne(DlcType.RESOURCE_PACK, "resourcepacks/1.zip", ApplyMode.RESTART_ONLY));
        // Under RESTART_ONLY the resource pack change is left without a reload request.
        assertEquals(0, client.reloadRequests);
        // A data pack change reports (false, false) under both modes, and the later count of 1
        // shows that it asked for no reload either.
        assertEquals(new DlcApplier.ApplyResult(false, false),
            applyOne(DlcType.DATA_PACK, "datapacks/1.zip.disabled", ApplyMode.RESTART_ONLY));
        assertEquals(new DlcApplier.ApplyResult(false, false),
            applyOne(DlcType.DATA_PACK, "datapacks/2.zip", ApplyMode.TRY_HOT_RELOAD));

        // Two changed resource packs reload the resources once.
        DlcItem first = new DlcItem("a.zip", DlcType.RESOURCE_PACK, create("resourcepacks/a.zip"), false);
        DlcItem second = new DlcItem("b.zip", DlcType.RESOURCE_PACK, create("resourcepacks/b.zip.disabled"), true);
        assertEquals(new DlcApplier.ApplyResult(false, true),
            DlcApplier.apply(List.of(first, second), ApplyMode.TRY_HOT_RELOAD));
        // The count was 0 before this call, so the two pack changes cost one reload, not two.
        assertEquals(1, client.reloadRequests);
    }
}
