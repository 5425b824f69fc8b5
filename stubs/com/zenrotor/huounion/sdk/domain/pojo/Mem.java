package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * Stand-in for the union SDK host: the channel's user, verified by the union server.
 */
public class Mem {

    private String sdkMemId;
    private String sdkExt;

    public String getSdkMemId() {
        return sdkMemId;
    }

    public void setSdkMemId(String sdkMemId) {
        this.sdkMemId = sdkMemId;
    }

    public String getSdkExt() {
        return sdkExt;
    }

    public void setSdkExt(String sdkExt) {
        this.sdkExt = sdkExt;
    }
}
