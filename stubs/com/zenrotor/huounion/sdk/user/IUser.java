package com.zenrotor.huounion.sdk.user;

/**
 * Stand-in for the union SDK host: the channel's user plugin.
 */
public interface IUser {

    boolean isSupportMethod(String method);

    void login();

    void logout();

    void switchLogin();

    void submitRoleEvent(HuoUnionUserInfo userInfo);

    void showAccountCenter();

    void showFloatButton();

    void hideFloatButton();
}
