/*
 * Reads the bundled ad_config.json asset and turns it into a list of AdConfig through fastjson.
 * Any failure, including a missing asset or malformed JSON, is logged and becomes null, so callers
 * must check for null.
 */
package com.ss.lib_ads.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ss.lib_ads.core.AdConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 读取随包广告配置
 */
public final class AdConfigLoader {

    public static final String CONFIG_FILE = "ad_config.json";

    /**
     * Reads the config shipped in assets; AdsManager parses a non-empty configJson itself, so it
     * comes here empty.
     *
     * @return the configs, or null when the file can't be read or parsed
     */
    public static List<AdConfig> load(Context context, String configJson) {
        // try-with-resources closes the asset stream on every path, including when parsing throws.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream; with a 4096-byte buffer it never returns 0, so the
            // loop copies the whole file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 before parsing; a top-level JSON value that is not an
            // array makes parseArray throw, and the catch below turns that into null.
            return JSON.parseArray(out.toString("UTF-8"), AdConfig.class);
        } catch (Exception e) {
            ADLog.e("AdConfigLoader", "load " + CONFIG_FILE + " failed: " + e);
            return null;
        }
    }
}
