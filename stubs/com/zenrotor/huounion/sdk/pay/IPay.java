package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/**
 * Stand-in for the union SDK host: the channel's pay plugin.
 */
public interface IPay {

    boolean isSupportMethod(String method);

    void pay(PayInfoWrapper payInfoWrapper, UserToken userToken);
}
