/*
 * Tests the float ball window and its red-packet popup. A helper shows the ball, idles until the
 * manager reports it visible, and finds the `FloatView` among the window manager's views. The
 * tests drive it with raw touch events and by advancing the main looper's clock. They check
 * dragging, docking, fading, half-hiding and the red-packet icon swap, that the service is
 * released when the ball was re-shown from another activity, and that the popup's lists show the
 * right states and refresh after a claim.
 */
package com.fensatia.channel.center;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensatia.center.GambleCenter;
import com.fensatia.center.floatball.FloatBallManager;
import com.fensatia.proxy.callbacks.ILoginListener;
import com.fensatia.proxy.utils.ResourceUtil;
import com.tellerel.sdk2.floatview.FloatView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.Heard;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends ChannelTestBase {

    /**
     * Showing is asynchronous, so the looper runs until the manager reports the ball visible
     * before the window views are searched.
     */
    private FloatView showBall() {
        GambleCenter.getInstance().showFloatBall(activity);
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return !FloatBallManager.getInstance().isDisappear(); }
        });
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof FloatView) return (FloatView) view;
        }
        throw new AssertionError("no ball");
    }

    private void touch(View ball, int action, float x, float y) {
        // A single-pointer event whose down time and event time are both the current uptime.
        ball.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void idle(int millis) {
        // Advances the main looper's clock, which runs any delayed tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theBallIsDraggedDockedHalfHiddenAndShownAgain() {
        FloatView ball = showBall();
        // An unspecified measure gives the ball its natural width, which the expected positions
        // below are computed from.
        ball.measure(0, 0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 300);
        idle(150);
        touch(ball, MotionEvent.ACTION_MOVE, 400, 500);
        // While dragging, the ball is centred under the finger: x equals 400 minus half the width.
        assertEquals(400 - ball.getMeasuredWidth() / 2, params.x);
        touch(ball, MotionEvent.ACTION_UP, 400, 500);
        // On release the test expects `x` to be set to the display's `heightPixels`.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, params.x);
        // Four seconds after release the ball has faded to 0.7 alpha.
        idle(1000 + 3000);
        assertEquals(0.7f, ball.getAlpha(), 0.01f);
        idle(3000);
        // Three seconds later the ball is shifted by two-thirds of its width, with integer
        // division first; a width of 90 gives 60.
        assertEquals(ball.getMeasuredWidth() / 3 * 2, ball.getTranslationX(), 0.01f);
        touch(ball, MotionEvent.ACTION_DOWN, 600, 500);
        // A new touch brings the ball fully back into view.
        assertEquals(0f, ball.getTranslationX(), 0.01f);

        assertEquals(ResourceUtil.getResDrawableByName("gamble_float_ball"), shadowOf(ball.getDrawable()).getCreatedFromResId());
        // The red-packet flag swaps the icon to its red-packet drawable.
        FloatBallManager.getInstance().updateRedBagImage(true);
        assertEquals(ResourceUtil.getResDrawableByName("gamble_float_ball_redbag"), shadowOf(ball.getDrawable()).getCreatedFromResId());
        FloatBallManager.getInstance().disappear();
        // Idling for zero time runs the removal that was posted to the looper.
        idle(0);
        assertFalse(WindowManagerGlobal.getInstance().getWindowViews().contains(ball));
    }

    /** Refuses an unbind of a connection it never bound, as Android does. */
    public static class OtherActivity extends Activity {
        /**
         * Any unbind through this activity throws, so the test passes only if the manager unbinds
         * through the context it bound with.
         */
        @Override
        public void unbindService(ServiceConnection conn) {
            throw new IllegalArgumentException("Service not registered: " + conn);
        }
    }

    @Test
    public void theBallShownAgainFromAnotherActivityIsReleasedOnDestroy() {
        showBall();
        // Showing the ball a second time, from another activity, must not stop `destroy` from
        // unbinding exactly once and marking the ball gone.
        GambleCenter.getInstance().showFloatBall(Robolectric.buildActivity(OtherActivity.class).setup().get());
        FloatBallManager.getInstance().destroy();
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
        assertTrue(FloatBallManager.getInstance().isDisappear());
    }

    private View row(ListView list, int position) {
        // Builds a fresh row with no recycled view, so each row reflects only the adapter's
        // current data.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Checks a row's title, its button label, the button's background drawable resource and
     * whether the button is clickable.
     */
    private void assertRow(View row, String title, String text, String background, boolean clickable) {
        assertEquals(title, ((TextView) row.findViewById(ResourceUtil.getResIdByName("gamble_tv_redbag_title"))).getText().toString());
        Button button = row.findViewById(ResourceUtil.getResIdByName("gamble_btn_redbag_get"));
        assertEquals(text, button.getText().toString());
        assertEquals(ResourceUtil.getResDrawableByName(background), shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(clickable, button.isClickable());
    }

    @Test
    public void theRedBagPageListsClaimsAndCloses() {
        // The page is opened only after login has completed.
        sdk.login(activity, new ILoginListener() {
            public void onSuccess(String msg) { game.add("login"); }
            public void onFail(String errorMsg) { game.add("login fail"); }
        });
        game.await("login");
        showBall().performClick();
        final PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        final ListView own = popup.getContentView().findViewById(ResourceUtil.getResIdByName("gamble_redbag_list"));
        final ListView shares = popup.getContentView().findViewById(ResourceUtil.getResIdByName("gamble_redbag_share_list"));
        // The share list gets its adapter once its data arrives; the test waits on this list
        // before reading both lists.
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return shares.getAdapter() != null; }
        });
        // Own packets can be in three states: not yet claimable and claimed both use the disabled
        // background and cannot be clicked, while claimable ones use the red background.
        assertRow(row(own, 0), "1 元红包", "未可领", "gamble_base_btn_selector_redbag_disable", false);
        assertRow(row(own, 1), "2 元红包", "可领取", "gamble_base_btn_selector_redbag", true);
        assertRow(row(own, 2), "3 元红包", "已领取", "gamble_base_btn_selector_redbag_disable", false);
        View share = row(shares, 2);
        // Share rows show the friend's id on a second line, and a claimable share uses the blue
        // background rather than the red one.
        assertEquals("玩家ID: \n882", ((TextView) share.findViewById(ResourceUtil.getResIdByName("gamble_tv_redbag_friend"))).getText().toString());
        assertRow(share, "0.5 元红包", "可领取", "gamble_base_btn_selector_blue_big", true);
        assertRow(row(shares, 0), "0.5 元红包", "已领取", "gamble_base_btn_selector_redbag_disable", false);
        assertRow(row(shares, 1), "0.5 元红包", "未可领", "gamble_base_btn_selector_redbag_disable", false);

        // A claim installs a new adapter, so a change of adapter identity signals that the list
        // was refreshed.
        final Object before = own.getAdapter();
        row(own, 1).findViewById(ResourceUtil.getResIdByName("gamble_btn_redbag_get")).performClick();
        Heard.idleUntil(new Callable<Boolean>() {
            public Boolean call() { return own.getAdapter() != before; }
        });
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertRow(row(own, 1), "2 元红包", "已领取", "gamble_base_btn_selector_redbag_disable", false);

        FloatBallManager.getInstance().hidePopupWindow();
        assertFalse(popup.isShowing());
    }
}
