/*
 * Shared setup for the channel tests. It starts and resets the stub server, builds an activity,
 * and registers the real `FloatBallService` binder so that binding to the service works under
 * Robolectric. It then runs the application hook and `init`, accepts consent, waits for the init
 * result, and registers logout and exit listeners that report into `game`. After each test the
 * float ball is destroyed.
 */
package com.fensatia.channel.center;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import com.fensatia.center.floatball.FloatBallManager;
import com.fensatia.center.service.FloatBallService;
import com.fensatia.proxy.GambleSDK;
import com.fensatia.proxy.callbacks.IExitListener;
import com.fensatia.proxy.callbacks.IInitListener;
import com.fensatia.proxy.callbacks.ILogoutListener;
import com.fensatia.proxy.utils.ResourceUtil;
import com.fensatia.stub.GambleServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testutil.Heard;

/** Starts the official channel through GambleSDK as the union channel does, with the float ball service bound. */
public abstract class ChannelTestBase {

    /**
     * Collects the strings the listeners report; subclasses read and await them.
     */
    protected final Heard game = new Heard();
    protected final GambleSDK sdk = GambleSDK.getInstance();
    protected Activity activity;

    protected final IInitListener initListener = new IInitListener() {
        public void onSuccess(String msg) { game.add("init " + msg); }
        public void onFail(String errorMsg) { game.add("init fail " + errorMsg); }
    };

    @Before
    public void startChannel() throws Exception {
        GambleServer.start();
        // Each test starts from the server's initial state.
        GambleServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatBallService service = Robolectric.setupService(FloatBallService.class);
        // Robolectric delivers a binder to `bindService` only for components registered like this;
        // the binder comes from the real `onBind`.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, FloatBallService.class), service.onBind(null));
        sdk.onApplicationCreate(activity.getApplication());
        sdk.init(activity, initListener);
        // Consent must be accepted here, or `init` does not report success and the `await` below
        // never completes.
        click("gamble_dialog_ensure");
        game.await("init");
        sdk.addLogoutListener(new ILogoutListener() {
            public void onLogout(Boolean isReLogin) { game.add("logout " + isReLogin); }
        });
        sdk.addExitListener(new IExitListener() {
            public void onExit() { game.add("exit " + Heard.logged("Tracking", "exitSdk")); }
        });
    }

    @After
    public void stopFloatBall() {
        // `FloatBallManager` is a singleton, so its window and binding are released after every
        // test.
        FloatBallManager.getInstance().destroy();
    }

    /** Clicks the view of the latest dialog. */
    protected void click(String id) {
        // The latest dialog must contain a view with this id name, or `findViewById` returns null
        // and the click throws.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getResIdByName(id)).performClick();
    }
}
