/*
 * Checks DlcNoticeScreen and DlcNoticeConfig against a local HttpServer on a free port. The server
 * sends the same markdown body on every path, with status 200 only for /notice.md and 404
 * otherwise. Each test writes notice.json under a temporary game directory and loads it through
 * DlcNoticeConfig.load, so the config has a file to write back. Fetched bodies are awaited by
 * ticking the screen until "Loading..." disappears.
 */
package com.selladex.dlc_manager.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selladex.dlc_manager.Ui;
import com.selladex.dlc_manager.core.DlcNoticeConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DlcNoticeScreenTest {
    @TempDir
    Path gameDir;
    private class_310 client;
    private HttpServer server;
    private Path file;

    @BeforeEach
    void setUp() throws Exception {
        client = Ui.client(gameDir);
        file = gameDir.resolve("config/dlc_manager/notice.json");
        Files.createDirectories(file.getParent());
        // Port 0 lets the system pick a free port; url reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "# Served\n- from [the server](https://example.org/served)".getBytes(StandardCharsets.UTF_8);
            // The body is sent even with 404, so only the status decides whether a fetch counts.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/notice.md") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterEach
    void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private DlcNoticeConfig write(String json) throws Exception {
        Files.writeString(file, json);
        return DlcNoticeConfig.load();
    }

    private void tickUntilLoaded() throws Exception {
        // Ticks and sleeps up to 100 times, about two seconds, while the loading text shows; a
        // fetch that never ends makes the next assertion fail instead of hanging.
        for (int i = 0; i < 100 && Ui.texts().contains("Loading..."); i++) {
            client.field_1755.method_25393();
            Thread.sleep(20);
        }
    }

    @Test
    void showsTheFetchedNoticeFollowsLinksAndStoresNeverShow() throws Exception {
        class_437 parent = Ui.parent();
        DlcNoticeConfig config = write("{\"title\": {\"en_us\": \"Hello\", \"zh_cn\": \"你好\"},"
            + " \"subhead\": {\"enabled\": true, \"text\": {\"en_us\": \"v1.2\"}},"
            + " \"contents\": {\"en_us\": \"Fallback\", \"zh_cn\": \"# 正文\\n---\"},"
            + " \"contentUrl\": {\"en_us\": \"" + url("/notice.md") + "\", \"zh_cn\": \"" + url("/zh.md") + "\"}}");
        client.method_1507(new DlcNoticeScreen(parent, config));
        // Before the fetch ends, the en_us title and subhead show, and the body reads
        // "Loading..."; the never-show box is there because showFrequency defaults to ALWAYS.
        assertEquals(List.of("Hello", "v1.2", "Loading...", "[ ] Don't show again", "[Read]"), Ui.texts());
        tickUntilLoaded();
        assertEquals(List.of("Hello", "v1.2", "Served", "• from the server", "[ ] Don't show again", "[Read]"), Ui.texts());
        // Clicking the link text records its URL in client.openedUrls.
        Ui.click("the server");
        assertEquals(List.of("https://example.org/served"), client.openedUrls);

        // After the language changes to zh_cn, the screen moves to the zh_cn title and, once the
        // fetch is settled, the zh_cn body.
        client.field_1690.field_1883 = "zh_cn";
        tickUntilLoaded();
        // zh_cn's URL answers 404, so its own contents show.
        assertEquals(List.of("你好", "v1.2", "正文", "[ ] Don't show again", "[Read]"), Ui.texts());

        Ui.click("[ ] Don't show again");
        Ui.click("[Read]");
        assertSame(parent, client.field_1755);
        // Ticking the box and pressing [Read] writes neverShow to the file, as a new load shows.
        assertTrue(DlcNoticeConfig.load().isNeverShow());
    }

    @Test
    void aLongBodyScrollsByWheelAndBar() throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 1; i <= 60; i++) {
            // Each line is followed by a JSON-escaped blank line, giving 60 separate paragraphs,
            // far taller than the panel.
            body.append("line ").append(i).append("\\n\\n");
        }
        client.method_1507(new DlcNoticeScreen(Ui.parent(), write("{\"contents\": {\"en_us\": \"" + body + "\"}}")));
        assertEquals("line 1", Ui.texts().get(1));
        client.field_1755.method_25401(100, 200, 0, -3);
        assertEquals("line 4", Ui.texts().get(1));
        // The bar stands 10 px inside the panel's right edge (14 + 826).
        client.field_1755.method_25402(832, 60, 0);
        client.field_1755.method_25403(832, 460, 0, 0, 400);
        client.field_1755.method_25406(832, 460, 0);
        assertEquals("line 60", Ui.texts().get(Ui.texts().size() - 3));
    }

    @Test
    void configFallsBackAndFailsQuietly() throws Exception {
        // No file gives null, and invalid JSON also gives null.
        assertNull(DlcNoticeConfig.load());
        assertNull(write("{not json"));
        DlcNoticeConfig config = write("{\"title\": {\"de_de\": \"Hallo\"}, \"contents\": {\"en_us\": \"en\", \"fr_fr\": \"fr\"},"
            + " \"contentUrl\": {\"en_us\": \"" + url("/missing.md") + "\", \"fr_fr\": \"" + url("/notice.md") + "\"},"
            + " \"showFrequency\": \"ONCE\"}");
        // fr_fr has its own text, and zh_cn falls back to en_us. The title holds only de_de, so
        // zh_cn takes that. The absent subhead resolves to "" and stays disabled.
        assertEquals("fr", config.getContents().resolve("fr_fr"));
        assertEquals("en", config.getContents().resolve("zh_cn"));
        assertEquals("Hallo", config.getTitle().resolve("zh_cn"));
        assertEquals("", config.getSubhead().text.resolve("en_us"));
        assertFalse(config.getSubhead().enabled);
        assertEquals(DlcNoticeConfig.ShowFrequency.ONCE, config.getShowFrequency());
        // fr_fr's URL answers 200 and returns the body, and en_us's URL gives 404 and null; once
        // the server stops, the failed connection also gives null.
        assertTrue(config.resolveContents("fr_fr").startsWith("# Served"));
        assertNull(config.resolveContents("en_us"));
        server.stop(0);
        assertNull(config.resolveContents("fr_fr"));

        // A ONCE notice has no never-show box.
        client.method_1507(new DlcNoticeScreen(Ui.parent(), config));
        assertFalse(Ui.texts().stream().anyMatch(text -> text.contains("Don't show again")));
    }
}
