package com.fensatia.proxy.callbacks;

import com.fensatia.proxy.beans.ResponseBean;

/**
 * The answer of a server call, on the main thread.
 */
public interface IConnectionListener {

    <T extends ResponseBean> void onSuccess(T connectionResult);

    /**
     * Gets the server's msg when code is not 1, or the exception's text.
     */
    void onFail(String error);
}
