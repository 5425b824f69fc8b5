package com.zenrotor.huounion.sdk.util;

import android.util.Log;

/**
 * Stand-in for the union SDK host's log, under the tag "HuoUnion".
 */
public class LogUtils {

    public static void i(String msg) {
        Log.i("HuoUnion", msg);
    }

    public static void e(String msg) {
        Log.e("HuoUnion", msg);
    }
}
