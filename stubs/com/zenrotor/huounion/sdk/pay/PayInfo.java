/*
 * Plain fields with getters and setters; none is checked, so a zero or negative count or price
 * passes.
 */
package com.zenrotor.huounion.sdk.pay;

/**
 * Stand-in for the union SDK host: what the game buys; price in yuan.
 */
public class PayInfo {

    private String productId;
    private String productName;
    private String productDesc;
    private int productCnt;
    private float productPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getProductCnt() {
        return productCnt;
    }

    public void setProductCnt(int productCnt) {
        this.productCnt = productCnt;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }
}
