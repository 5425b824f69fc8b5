/*
 * A mutable holder for one game order, filled through setters. Getters exist only for the callback
 * URL, extension, game order ID, product ID and name, role ID, server ID and total price; the
 * other fields are only set.
 */
package com.fensatia.proxy.beans;

/**
 * An order of the game; prices in cents.
 */
public class GamePayParams {

    private int balance;
    /**
     * The count of items in the order; only set here.
     */
    private int buyNum;
    private String callBackUrl;
    private String extension;
    private String gameOrderID;
    private String partyName;
    /**
     * The price of one item; nothing here multiplies it by buyNum.
     */
    private int per_price;
    private String productDesc;
    private String productId;
    private String productName;
    /**
     * Only set here, with no check on its value.
     */
    private int ratio;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverID;
    private String serverName;
    /**
     * A long, unlike the other numbers; no unit is fixed here.
     */
    private long timeStamp;
    /**
     * Set on its own, not computed: 3 items at 600 need totalPrice 1800 from the caller.
     */
    private int totalPrice;
    /**
     * A String here, unlike the int vip of the role classes.
     */
    private String vip;

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGameOrderID() {
        return gameOrderID;
    }

    public void setGameOrderID(String gameOrderID) {
        this.gameOrderID = gameOrderID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPer_price(int per_price) {
        this.per_price = per_price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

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

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
