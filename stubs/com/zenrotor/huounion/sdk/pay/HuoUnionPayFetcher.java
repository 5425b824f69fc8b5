package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.util.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the union SDK host: records and logs the channel's pay results.
 */
public class HuoUnionPayFetcher {

    /** What the channel reported, a line each. */
    public static final List<String> reports = new CopyOnWriteArrayList<String>();

    private static void report(String line) {
        reports.add(line);
        LogUtils.i("HuoUnionPayFetcher " + line);
    }

    public static void onChannelPayResult(int code, String msg) {
        report("onChannelPayResult " + code + " " + msg);
    }

    public static void onChannelPaySuccess(String orderId) {
        report("onChannelPaySuccess " + orderId);
    }
}
