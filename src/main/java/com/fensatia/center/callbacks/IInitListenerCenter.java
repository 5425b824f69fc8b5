/*
 * Hears GambleCenter.init; success carries the server's "reyun" value.
 */
package com.fensatia.center.callbacks;

public interface IInitListenerCenter {

    void onSuccess(String msg);

    void onFail(String msg);
}
