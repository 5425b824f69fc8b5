/*
 * Told of a logout, with isReLogin passed through from GambleCenter.logout.
 */
package com.fensatia.center.callbacks;

public interface ILogoutListenerCenter {

    void onLogout(Boolean isReLogin);
}
