package com.fensatia.proxy.callbacks;

public interface ILogoutListener {

    /**
     * The argument is a boxed Boolean, so implementations should allow null.
     */
    void onLogout(Boolean isReLogin);
}
