package com.bytedance.ads.convert;

import android.content.Context;

import stub.StubLog;

/**
 * Stand-in for ByteDance's conversion tracker: the members the channel calls, each logging its call under "BDConvert".
 */
public class BDConvert {

    private static final BDConvert instance = new BDConvert();

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context) {
        StubLog.log("BDConvert", "init", context);
    }
}
