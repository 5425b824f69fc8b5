/*
 * Adapts the union IPay interface to ChannelSDK.pay, taking the channel pay params from the
 * order's ext field. It reports failure at once when no Activity is current and claims support for
 * every method.
 */
package com.zenrotor.huounion.ezjhw;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;

public class PayImpl implements IPay {

    public PayImpl(Activity activity) {

    }



    public boolean isSupportMethod(String method) {
        return true;
    }


    public void pay(PayInfoWrapper payInfoWrapper, UserToken userToken) {

        // 必须要有上下文
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，关闭游戏重启试试");
            return;
        }

        // 自定义参数
        String customParams = payInfoWrapper.orderInfo.getExt();
        ChannelSDK.getInstance().pay(payInfoWrapper, customParams, userToken);
    }

}
