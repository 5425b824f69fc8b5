/*
 * A singleton that starts and binds FloatBallService, then forwards floating-ball commands to it.
 * init keeps the activity and the red-packet mode, starts the service and binds it through the
 * application context. The binder arrives later in the connection callback, which then initialises
 * the service with those stored values. Until that callback runs, and after a disconnect, the
 * forwarding methods do nothing and isDisappear reports true. destroy tears the service down and
 * drops the singleton.
 */
package com.fensatia.center.floatball;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fensatia.center.service.FloatBallService;
import com.fensatia.center.service.FloatBallServiceConnection;
import com.fensatia.proxy.utils.LogUtil;

public class FloatBallManager {
    private static FloatBallManager instance;
    private FloatBallService floatBallService = null;
    private Activity mContext = null;
    private Intent serviceIntent = null;
    private boolean isRedBagMode = false;

    private FloatBallManager() {
    }

    /**
     * Creates the manager lazily on first use and again after destroy has cleared it.
     */
    public static FloatBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                instance = new FloatBallManager();
            }
        }
        return instance;
    }

    /**
     * 设置悬浮球的红包图片
     *
     * @param bag 是否显示红包图片
     */
    public void updateRedBagImage(boolean bag) {
        if (floatBallService != null) {
            floatBallService.setRedBagImage(mContext, bag);
        }
    }

    public void showRedBagPage() {
        if (floatBallService != null) {
            floatBallService.showRedBagPage(mContext);
        }
    }

    /**
     * Acts only while a service is connected. Clearing instance means the next getInstance builds
     * a new manager with no service reference.
     */
    public void destroy() {
        if (floatBallService != null) {
            floatBallService.destroy();
            // Unbinding and stopping both run, since init both started and bound the service. The
            // binding belongs to the application, as mContext may be a later activity.
            mContext.getApplicationContext().unbindService(connection);
            mContext.stopService(serviceIntent);
            instance = null;
        }
    }

    /**
     * 让悬浮球消失
     */
    public void disappear() {
        if (floatBallService != null) {
            floatBallService.disappear();
        }
    }

    public void displayFull(Activity activity) {
        // Logs true when the service is not yet connected, in which case the call is skipped.
        LogUtil.e("GambleCenter_Common", "displayFull: " + (floatBallService == null));
        if (floatBallService != null) {
            floatBallService.displayFull(activity);
        }
    }

    public void displaySmall() {
        if (floatBallService != null) {
            floatBallService.displaySmall();
        }
    }

    public void hidePopupWindow() {
        if (floatBallService != null) {
            floatBallService.hidePopupWindow();
        }
    }

    public void init(Activity activity, boolean isRedBagMode) {
        // Updated on every call, even when a service already exists, so later forwarded calls use
        // the most recent activity.
        this.mContext = activity;
        if (floatBallService == null) {
            synchronized (FloatBallManager.class) {
                // Stored here because it is read only in onServiceConnected, after the
                // asynchronous bind completes.
                this.isRedBagMode = isRedBagMode;
                serviceIntent = new Intent(mContext, FloatBallService.class);
                mContext.startService(serviceIntent);
                // BIND_AUTO_CREATE creates the service if startService has not already done so.
                mContext.getApplicationContext().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * 当前小球是否已消失，服务未连接时视为已消失
     */
    public boolean isDisappear() {
        if (floatBallService != null) {
            return floatBallService.isDisappear();
        } else {
            return true;
        }
    }

    /**
     * Bridges the asynchronous bind. It caches the service and passes it the activity and mode
     * saved by init.
     */
    private FloatBallServiceConnection connection = new FloatBallServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This cast holds only for the binder type that FloatBallService returns from its
            // bind.
            floatBallService = ((FloatBallService.FloatBallBinder) service).getService();
            floatBallService.init(mContext, isRedBagMode);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference turns every forwarding method into a no-op until the service
            // is bound again.
            floatBallService = null;
        }
    };
}
