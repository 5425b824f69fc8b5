package com.fensatia.center.beans;

import com.fensatia.proxy.beans.ResponseBean;

import java.util.ArrayList;

/**
 * The server's red bags of the player and of the friends.
 */
public class RedBagListResult extends ResponseBean {

    /**
     * FloatBallService iterates both lists without a null check, so the server must send both
     * keys.
     */
    private ArrayList<RedBagBean> redbags;
    private ArrayList<RedBagShareBean> shares;

    public ArrayList<RedBagBean> getRedbags() {
        return redbags;
    }

    public ArrayList<RedBagShareBean> getShares() {
        return shares;
    }
}
