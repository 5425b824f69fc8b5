package com.zenrotor.huounion.sdk.pay;

/**
 * Stand-in for the union SDK host: the union server's order; ext holds the channel's pay params as JSON.
 */
public class OrderInfo {

    private String orderId;
    private String ext;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
