/*
 * Gson fills this object from notice.json by field name, and field initialisers supply the
 * defaults for absent keys. load attaches the file path. The screen reads each text per language
 * through LocalizedText.resolve, and resolveContents can fetch the body over HTTP. setNeverShow
 * writes the whole object back to the same file.
 */
package com.selladex.dlc_manager.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * 公告配置，读取自游戏目录下的 config/dlc_manager/notice.json。
 * The notice, read with Gson from config/dlc_manager/notice.json under the game directory.
 */
public class DlcNoticeConfig {
    /**
     * Pretty printing and disabled HTML escaping keep the written-back file readable and leave
     * characters such as < and & as typed.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Applied separately to connecting and to reading.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    private LocalizedText title = new LocalizedText();
    private Subhead subhead = new Subhead();
    private LocalizedText contents = new LocalizedText();
    private LocalizedText contentUrl = new LocalizedText();
    /**
     * The default when the key is absent; an explicit JSON null still sets it to null, which
     * getShowFrequency maps back to ALWAYS.
     */
    private ShowFrequency showFrequency = ShowFrequency.ALWAYS;
    private boolean neverShow;
    /**
     * transient keeps the path out of the JSON written back; only load sets it.
     */
    private transient Path file;

    /**
     * 读取公告配置。
     * Reads the notice; null when there is no file, or it is empty or not valid JSON.
     */
    public static @Nullable DlcNoticeConfig load() {
        Path file = DlcPaths.gameDir().resolve("config/dlc_manager/notice.json");
        // A missing file or a directory gives null, the same as no notice.
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file; malformed JSON such as "{not json" throws
            // JsonParseException, caught below.
            DlcNoticeConfig config = GSON.fromJson(reader, DlcNoticeConfig.class);
            if (config != null) {
                config.file = file;
            }
            return config;
        } catch (IOException | JsonParseException e) {
            // Logged rather than thrown, so a broken file only means no notice.
            System.err.println("[dlc_manager] cannot read " + file + ": " + e);
            return null;
        }
    }

    public LocalizedText getTitle() {
        return this.title;
    }

    public Subhead getSubhead() {
        return this.subhead;
    }

    public LocalizedText getContents() {
        return this.contents;
    }

    /** The URL to fetch the body from in that language; blank when there is none. */
    public String getContentUrl(String lang) {
        return this.contentUrl.resolve(lang);
    }

    /**
     * 从 contentUrl 拉取正文。
     * Fetches the body from that language's URL; null on a failure or an answer other than 200.
     */
    public @Nullable String resolveContents(String lang) {
        // resolve falls back to en_us and then to any language, so a language without its own URL
        // uses another's. In the tests, fr_fr's URL answers while en_us's gives 404, so only fr_fr
        // gets a body.
        String url = getContentUrl(lang);
        if (url.isBlank()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try {
                // Any other status, such as 404, gives null; the notice test then shows the
                // config's own contents.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                // In finally, so it runs on the early return and on exceptions alike.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Refused connections, timeouts and malformed URLs (MalformedURLException is an
            // IOException) all end here as null.
            return null;
        }
    }

    public ShowFrequency getShowFrequency() {
        return this.showFrequency == null ? ShowFrequency.ALWAYS : this.showFrequency;
    }

    public boolean isNeverShow() {
        return this.neverShow;
    }

    /**
     * 设置"不再显示"并写回配置文件。
     * Stores the flag and writes the file back.
     */
    public void setNeverShow(boolean neverShow) {
        this.neverShow = neverShow;
        try {
            // Writes the whole object, so the file is reformatted and every field is written,
            // including defaults for keys the file lacked.
            Files.writeString(this.file, GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public enum ShowFrequency {
        /** Shown on one start only. */
        ONCE,
        ALWAYS
    }

    /**
     * 按语言代码存放的文本。
     * A text per language code.
     */
    public static class LocalizedText extends LinkedHashMap<String, String> {
        /** The text for that language, else en_us, else any, else "". */
        public String resolve(String lang) {
            String text = get(lang);
            if (text == null) {
                text = get("en_us");
            }
            if (text == null) {
                // Null values are skipped. LinkedHashMap keeps the file's order, so "any" means
                // the first non-null entry as written. Example: {"de_de": "Hallo"} resolved for
                // zh_cn gives "Hallo".
                text = values().stream().filter(value -> value != null).findFirst().orElse("");
            }
            return text;
        }
    }

    /**
     * enabled defaults to false and text to an empty map, so a notice without a subhead key
     * resolves its subhead to "".
     */
    public static class Subhead {
        public boolean enabled;
        public LocalizedText text = new LocalizedText();
    }
}
