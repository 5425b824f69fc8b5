/*
 * Keeps one shared instance whose id is read from the gamble_device preferences, or made on first
 * use and stored there.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's id: made on the first start and kept on the device.
 */
public class PhoneInfoUtil {

    private static PhoneInfoUtil instance;
    public final String IMEI;

    private PhoneInfoUtil(Context context) {
        SharedPreferences pref = context.getSharedPreferences("gamble_device", Context.MODE_PRIVATE);
        String id = pref.getString("device_id", null);
        if (id == null) {
            // A random UUID without its four dashes, so 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit stores the id synchronously, so later instances on this install read the same
            // id.
            pref.edit().putString("device_id", id).commit();
        }
        IMEI = id;
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static synchronized PhoneInfoUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneInfoUtil(context);
        }
        return instance;
    }
}
