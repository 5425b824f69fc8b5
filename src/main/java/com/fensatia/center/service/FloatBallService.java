/*
 * A bound service that owns the float ball and the red-bag popup. init has to run first: it builds
 * the controller and view that displayFull, displaySmall and disappear use. A click on the ball
 * opens a full-screen popup whose two lists are filled from the "redbag"/"list" request. Each bag
 * gets a listener that sends "redbag"/"claim" with its id and, on success, reloads the same page.
 * Only the latest popup is kept in a field, so hidePopupWindow acts on that one.
 */
package com.fensatia.center.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fensatia.center.GambleCenter;
import com.fensatia.center.adapter.RedbagItemAdapter;
import com.fensatia.center.adapter.RedbagShareItemAdapter;
import com.fensatia.center.beans.RedBagBean;
import com.fensatia.center.beans.RedBagListResult;
import com.fensatia.center.beans.RedBagShareBean;
import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;
import com.fensatia.proxy.utils.ResourceUtil;
import com.fensatia.proxy.utils.ToastUtil;
import com.tellerel.sdk2.FloatViewController;
import com.tellerel.sdk2.floatview.FloatView;
import com.tellerel.sdk2.listener.EmptyListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The float ball: a FloatView that FloatViewController places, drags, docks and hides over the
 * game. Its click opens the red-bag page.
 */
public class FloatBallService extends Service implements EmptyListener {

    /**
     * Returned by onBind, so a bound client reaches this instance through getService.
     */
    private final IBinder binder = new FloatBallBinder();
    /**
     * Null until init; isDisappear counts null as hidden, but displayFull and displaySmall
     * dereference it.
     */
    private FloatViewController controller;
    private FloatView floatView;
    /**
     * Holds the most recent popup; each showRedBagPage replaces it.
     */
    private PopupWindow popupWindow;

    public class FloatBallBinder extends Binder {
        public FloatBallService getService() {
            return FloatBallService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Creates the ball over the activity's window and shows it.
     */
    public void init(Activity activity, boolean isRedBagMode) {
        // Each call builds a new controller and view and replaces both fields.
        controller = new FloatViewController(activity, activity.getWindowManager());
        floatView = new FloatView(activity);
        // Runs after the view exists, because setRedBagImage dereferences floatView.
        setRedBagImage(activity, isRedBagMode);
        displayFull(activity);
    }

    public void setRedBagImage(Activity activity, boolean bag) {
        // Picks the red-bag image when bag is true, else the plain ball.
        floatView.setImageDrawable(ResourceUtil.getDrawable(bag ? "gamble_float_ball_redbag" : "gamble_float_ball"));
    }

    public void displayFull(final Activity activity) {
        // Returning early when attached keeps repeated calls from adding the view twice or
        // resetting its click listener.
        if (controller.isAttached()) {
            return;
        }
        controller.addFloatView(floatView);
        controller.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedBagPage(activity);
            }
        }, this);
    }

    /**
     * Docks the ball and half hides it after its timers.
     */
    public void displaySmall() {
        controller.scheduleDock();
    }

    public void disappear() {
        // The guard keeps removeFloatView from running before init or on a view already removed.
        if (!isDisappear()) {
            controller.removeFloatView(floatView);
        }
    }

    public boolean isDisappear() {
        // True before init, when there is no controller, and after the view is removed.
        return controller == null || !controller.isAttached();
    }

    public void destroy() {
        // Closes the popup first, then the ball; both steps do nothing if never shown.
        hidePopupWindow();
        disappear();
    }

    public void hidePopupWindow() {
        // Null before any page is shown; after dismiss the field still holds the closed window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The popup of the player's and the friends' red bags.
     */
    public void showRedBagPage(Activity activity) {
        // Inflated without a parent; the popup window below becomes its holder.
        View page = LayoutInflater.from(activity).inflate(ResourceUtil.getResLayoutByName("gamble_redbag_page"), null);
        page.findViewById(ResourceUtil.getResIdByName("gamble_redbag_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
            }
        });
        // Full screen and focusable, the last argument, so the page takes input until it is
        // closed.
        popupWindow = new PopupWindow(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The lists load after the popup is up and stay empty until the request returns.
        refreshRedBags(activity, page);
    }

    private void refreshRedBags(final Activity activity, final View page) {
        GambleCenter.getInstance().request("redbag", "list", new HashMap<String, String>(), RedBagListResult.class,
                new IConnectionListener() {
                    @Override
                    public <T extends ResponseBean> void onSuccess(T result) {
                        RedBagListResult list = (RedBagListResult) result;
                        // Listeners are set before the adapters are built, so each row's bag
                        // already carries its claim action.
                        for (RedBagBean bag : list.getRedbags()) {
                            bag.setRedBagListener(claim(activity, page, bag.getId()));
                        }
                        for (RedBagShareBean bag : list.getShares()) {
                            // Friends' bags take the same claim path, keyed by id, as the player's
                            // own.
                            bag.setRedBagListener(claim(activity, page, bag.getId()));
                        }
                        ((ListView) page.findViewById(ResourceUtil.getResIdByName("gamble_redbag_list")))
                                .setAdapter(new RedbagItemAdapter(activity, list.getRedbags()));
                        ((ListView) page.findViewById(ResourceUtil.getResIdByName("gamble_redbag_share_list")))
                                .setAdapter(new RedbagShareItemAdapter(activity, list.getShares()));
                    }

                    @Override
                    public void onFail(String error) {
                        // A failed load shows the server's error and leaves the lists as they
                        // were.
                        ToastUtil.showToast(activity, error);
                    }
                });
    }

    /**
     * Builds the claim action for one bag id; on success the same page reloads, so fresh adapters
     * replace the old ones.
     */
    private RedBagBean.RedBagListener claim(final Activity activity, final View page, final String id) {
        return new RedBagBean.RedBagListener() {
            @Override
            public void onReceive() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                GambleCenter.getInstance().request("redbag", "claim", params, ResponseBean.class, new IConnectionListener() {
                    @Override
                    public <T extends ResponseBean> void onSuccess(T result) {
                        ToastUtil.showToast(activity, "领取成功");
                        // Reloads from the server rather than changing the bag in place, so the
                        // new status comes from the server.
                        refreshRedBags(activity, page);
                    }

                    @Override
                    public void onFail(String error) {
                        ToastUtil.showToast(activity, error);
                    }
                });
            }
        };
    }
}
