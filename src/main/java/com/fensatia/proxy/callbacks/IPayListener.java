package com.fensatia.proxy.callbacks;

public interface IPayListener {

    /**
     * For a pay-page order, msg is the game's order id once the server reports the order as paid.
     */
    void onSuccess(String msg);

    void onFail(String errorMsg);
}
