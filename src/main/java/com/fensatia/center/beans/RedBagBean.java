package com.fensatia.center.beans;

/**
 * A red bag of the player: nums yuan; status 0 not yet claimable, 1 claimable, 2 claimed.
 */
public class RedBagBean {

    private String id;
    private String nums;
    private String content;
    /**
     * The codes differ from RedBagShareBean's, where 0 means claimed.
     */
    private int status;
    /**
     * Transient, so parsing leaves it null; FloatBallService sets one per bag after each list
     * fetch.
     */
    private transient RedBagListener redBagListener;

    public String getId() {
        return id;
    }

    public String getNums() {
        return nums;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public RedBagListener getRedBagListener() {
        return redBagListener;
    }

    public void setRedBagListener(RedBagListener redBagListener) {
        this.redBagListener = redBagListener;
    }

    /**
     * Hears the player claim the red bag.
     */
    public interface RedBagListener {
        void onReceive();
    }
}
