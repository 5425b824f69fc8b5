package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.util.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the union SDK host: records and logs the channel's login, logout and role results.
 */
public class HuoUnionUserFetcher {

    /** What the channel reported, a line each. */
    public static final List<String> reports = new CopyOnWriteArrayList<String>();

    private static void report(String line) {
        reports.add(line);
        LogUtils.i("HuoUnionUserFetcher " + line);
    }

    public static void accountSuccess(Mem mem) {
        report("accountSuccess " + mem.getSdkMemId() + " " + mem.getSdkExt());
    }

    public static void accountResult(int code, String msg, boolean isSwitchAccount) {
        report("accountResult " + code + " " + msg + " " + isSwitchAccount);
    }

    public static void onLogoutFinished(int code) {
        report("onLogoutFinished " + code);
    }

    public static void onSubmitRoleEventResult(int code, String msg) {
        report("onSubmitRoleEventResult " + code + " " + msg);
    }
}
