package com.fensatia.center.beans;

/**
 * A red bag of a friend the player shared the game with: status 0 claimed, 1 not yet claimable,
 * 2 claimable.
 */
public class RedBagShareBean {

    private String id;
    private String friends_id;
    private String lv;
    private String money;
    private String content;
    /**
     * The codes run opposite to RedBagBean's: here 0 is claimed and 2 claimable.
     */
    private int status;
    /**
     * Transient, so parsing leaves it null until FloatBallService sets the claim listener.
     */
    private transient RedBagBean.RedBagListener redBagListener;

    public String getId() {
        return id;
    }

    public String getFriends_id() {
        return friends_id;
    }

    public String getLv() {
        return lv;
    }

    public String getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public RedBagBean.RedBagListener getRedBagListener() {
        return redBagListener;
    }

    public void setRedBagListener(RedBagBean.RedBagListener redBagListener) {
        this.redBagListener = redBagListener;
    }
}
