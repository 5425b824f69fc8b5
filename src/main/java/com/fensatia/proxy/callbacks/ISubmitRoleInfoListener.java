package com.fensatia.proxy.callbacks;

public interface ISubmitRoleInfoListener {

    /**
     * Called only after the server took the role and the channel was told of it.
     */
    void onSuccess();

    void onFail(String errorMsg);
}
