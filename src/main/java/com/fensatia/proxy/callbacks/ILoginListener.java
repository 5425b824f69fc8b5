package com.fensatia.proxy.callbacks;

/**
 * In ChannelProxy.login, the game's onSuccess gets the server's user data as JSON.
 */
public interface ILoginListener {

    void onSuccess(String msg);

    void onFail(String errorMsg);
}
