package com.fensatia.proxy.callbacks;

/**
 * Both calls come on the main thread, and onFail also comes when the player declines the
 * agreements.
 */
public interface IInitListener {

    void onSuccess(String msg);

    void onFail(String errorMsg);
}
