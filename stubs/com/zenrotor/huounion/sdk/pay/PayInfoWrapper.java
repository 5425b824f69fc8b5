package com.zenrotor.huounion.sdk.pay;

/**
 * Stand-in for the union SDK host: one pay, as the host hands it to the channel.
 */
public class PayInfoWrapper {

    public PayInfo payInfo;
    public OrderInfo orderInfo;
}
