/*
 * Hears GambleCenter.login; success carries the account data as JSON.
 */
package com.fensatia.center.callbacks;

public interface ILoginListenerCenter {

    void onSuccess(String msg);

    void onFail(String msg);
}
