package com.fensatia.proxy.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the SDK's config, gamble_sdk_config.properties in the assets.
 */
public class ConfigReaderUtil {

    /** The SDK's version. */
    public static final String SDK_VERSION = "1.0.0";
    /**
     * Null until init. Until then every getSDKParam call returns null.
     */
    private static Properties config;

    /**
     * Loads the config once; a missing file leaves every param absent.
     */
    public static synchronized void init(Context context) {
        if (config != null) {
            return;
        }
        // Set before the read, so a failed read leaves an empty config and later init calls do not
        // retry.
        config = new Properties();
        try {
            InputStream in = context.getAssets().open("gamble_sdk_config.properties");
            // Read as UTF-8, since Properties.load on a raw stream assumes ISO-8859-1.
            config.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            LogUtil.e("Gamble_Common", "读取配置失败: " + e);
        }
    }

    /**
     * The param's value, or null when it is absent or empty.
     */
    public static String getSDKParam(String key) {
        String value = config == null ? null : config.getProperty(key);
        return value == null || value.isEmpty() ? null : value;
    }
}
