/*
 * Keeps one floating view in an application window added through the WindowManager and drives its
 * idle behaviour with main-looper Handler messages. Adding the view queues a dock check (1), which
 * records the edge the view sits on and queues a fade (0) three seconds later. The fade in turn
 * queues a half-hide (3) that slides the view mostly past that edge. Touches cancel these timers,
 * allow dragging once message 2 fires after a 100 ms hold, and on release snap the view to the
 * nearer side and queue a dock check again. Add and remove are serialised on lock.
 */
package com.tellerel.sdk2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tellerel.sdk2.floatview.FloatView;
import com.tellerel.sdk2.listener.EmptyListener;

/**
 * 浮窗的WindowManager管理操作类 负责WindowManager的添加或删除操作 负责给浮窗添加移动命令
 */
public class FloatViewController implements View.OnTouchListener,
		Handler.Callback {
	public static final String TAG = "FloatViewController";
	/**
	 * Cleared by the dock and fade steps; set again only when a release moves the window at least
	 * 5 px.
	 */
	public volatile boolean activated = true;
	public volatile boolean attached = false;
	public float touchDownX;
	public float touchDownY;
	public float touchUpX;
	public float touchUpY;
	public final WindowManager windowManager;
	public final WindowManager.LayoutParams layoutParams;
	public FloatView floatView;
	public final Handler handler;
	public EmptyListener clickListener;
	/**
	 * Set only by messages 2 and 3; while false, ACTION_MOVE is ignored, so a quick tap never
	 * moves the window.
	 */
	public volatile boolean draggable = false;
	/**
	 * Picks the half-hide direction; the dock step sets it from x, and dragging sets it from a
	 * midpoint test.
	 */
	public boolean onLeftSide = true;
	public byte[] lock = new byte[0];
	public Point downPosition = new Point();
	/**
	 * True while the view is translated past an edge, and after removal; the next press restores
	 * the translation.
	 */
	public boolean hidden;

	public FloatViewController(final Context context,
			final WindowManager windowManager) {
		super();
		this.windowManager = windowManager;
		layoutParams = new WindowManager.LayoutParams();
		handler = new Handler(Looper.getMainLooper(), this);
		initLayoutParams();
	}

	public void initLayoutParams() {
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric);
		int screenHeight = metric.heightPixels;

		layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// Not focusable plus not touch modal sends key input and touches outside the view to the
		// windows behind it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.TOP | Gravity.START;
		layoutParams.x = 0;
		// Starts at the left edge a quarter of the way down, e.g. y = 480 on a 1920-pixel-high
		// display.
		layoutParams.y = screenHeight / 4;
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public void setClickListener(final View.OnClickListener onClickListener,
			final EmptyListener clickListener) {
		// Does nothing until a view has been added, because the click listener is set on the view
		// itself.
		if (floatView == null || clickListener == null) {
			return;
		}
		this.clickListener = clickListener;
		this.floatView.setOnClickListener(onClickListener);
	}

	public void removeFloatView(View v) {
		synchronized (lock) {
			//还原
			hidden = true;

			floatView.setTranslationX(0);
			// Pending dock, fade and hide would act on the detached view; a later add schedules
			// its own.
			handler.removeCallbacksAndMessages(null);

			this.windowManager.removeView(v);
			this.attached = false;
		}
	}

	public void addFloatView(FloatView v) {
		addFloatViewDelayed(v, 1000);
	}

	public void addFloatViewDelayed(FloatView v, long delay) {
		synchronized (lock) {
			this.floatView = v;
			this.floatView.setOnTouchListener(this);
			this.windowManager.addView(floatView, layoutParams);
			// Set only after addView returns, so an exception from it leaves attached false.
			this.attached = true;
		}
		// Posted outside the lock; this delayed dock check starts the dock, fade and half-hide
		// chain.
		handler.sendMessageDelayed(handler.obtainMessage(1), delay);
	}

	public boolean isAttached() {
		return attached;
	}
	
	public void scheduleDock() {
		handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Integer division comes first: a 100 px view gives 100/3*2 = 66, leaving about 34 px
		// visible when half-hidden.
		int width = floatView.getMeasuredWidth()/3*2;
		switch (msg.what) {
			case 0:
			floatView.setAlpha(.7f);
			Log.e(TAG, "handleMessage: 0"+" mWindowView"+floatView.getMeasuredWidth());

			activated = false;
			Log.e(TAG, "handleMessage: 0"+" isActivated"+activated);

			// Fade (0) leads to the half-hide (3) after 3 s more; ACTION_DOWN and ACTION_UP remove
			// a pending 3, and ACTION_DOWN undoes a hide that already happened.
			handler.sendMessageDelayed(handler.obtainMessage(3), 3000);
			Log.e(TAG, "handleMessage: 0"+" mHandler"+handler +floatView);
			break;
			case 1:
				activated = false;

				Log.e(TAG, "handleMessage:" + "1");
				// After a release x is either 0 or the snapped right-edge value, so any positive x
				// reads as docked right.
				if (layoutParams.x > 0) {
					Log.e(TAG, "handleMessage:" + "4");

					onLeftSide = false;
				} else {
					// 停靠在左侧时 x = 0
					Log.e(TAG, "handleMessage:" + "5---"+layoutParams.x);

					onLeftSide = true;
				}
				// Clearing queued 1 and 0 first leaves a single fade pending when dock checks
				// arrive repeatedly.
				handler.removeMessages(1);
				handler.removeMessages(0);
				handler.sendMessageDelayed(handler.obtainMessage(0), 3000);
				break;
			case 2:
				Log.e(TAG, "handleMessage:" + "2");
				draggable = true;
				break;
			case 3:
				hidden = true;

				Log.e(TAG, "handleMessage:" + "3");
				if (onLeftSide){
					// A negative shift moves the view past the left edge, a positive one past the
					// right.
					floatView.setTranslationX(-width);
				}else {
					floatView.setTranslationX(width);
				}

				Log.e(TAG, "handleMessage:" + "3" +"yincang"+hidden);
				draggable = true;
				break;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (hidden){
				hidden = false;

				floatView.setTranslationX(0);
			}

			// A press cancels pending dock, fade, half-hide and drag-enable so no timer moves the
			// view while it is held.
			this.handler.removeMessages(1);
			this.handler.removeMessages(0);
			this.handler.removeMessages(2);
			this.handler.removeMessages(3);
			draggable = false;

			// Dragging is enabled only after a 100 ms hold; a release before then removes message
			// 2.
			handler.sendEmptyMessageDelayed(2, 100);
			// Window position at press time, compared on release with the snapped position to
			// decide whether the window moved.
			downPosition.x = layoutParams.x;
			downPosition.y = layoutParams.y;

			touchDownX = event.getRawX();
			touchDownY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (draggable) {
				int adjustW = v.getMeasuredWidth() / 2;
				int adjustH = v.getMeasuredHeight() / 2;
				layoutParams.x = (int) event.getRawX() - adjustW;
				layoutParams.y = (int) event.getRawY() - adjustH;
				windowManager.updateViewLayout(floatView, layoutParams);

				// The side test adds a quarter of the view width: on a 1080 px screen with a 120
				// px view, x + 30 <= 540, so x up to 510 counts as left.
				DisplayMetrics dm = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(dm);
				// 右侧吸附开始计算
				if ((layoutParams.x + adjustW / 2) <= dm.widthPixels / 2) {
					onLeftSide = true;
				} else {
					onLeftSide = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			handler.removeMessages(3);

			touchUpX = event.getRawX();
			touchUpY = event.getRawY();

			// A press released at exactly the same raw coordinates queues no dock, so the timers
			// cleared on ACTION_DOWN stay cleared.
			if(Math.abs(touchUpX - touchDownX) == 0 && Math.abs(touchUpY - touchDownY) == 0){

			}else {
				handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
			}
			handler.removeMessages(2);

			draggable = false;
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);

			// Snaps by the view centre: x = 0 on the left half, otherwise the larger of screen
			// width and height, which the dock step reads as the right side.
			int screenW = dm.widthPixels;

			// 贴边
			if (layoutParams.x + v.getMeasuredWidth() / 2 <= screenW / 2) {
				layoutParams.x = 0;
			} else {
				layoutParams.x = Math.max(screenW, dm.heightPixels);
			}
			windowManager.updateViewLayout(floatView, layoutParams);
			// 距离最小滚动距离
			int moveDistanceX = Math.abs(downPosition.x - layoutParams.x);
			int moveDistanceY = Math.abs(downPosition.y - layoutParams.y);
			// Distances are taken after snapping, so the snap itself counts: a press at x = 0
			// released on the right half gives a large moveDistanceX.
			int minimumMoveDistance = 5;
			if (moveDistanceX >= minimumMoveDistance
					|| moveDistanceY >= minimumMoveDistance) {
				activated = true;
			}
			if (moveDistanceX >= minimumMoveDistance
					|| moveDistanceY >= minimumMoveDistance) {
				// Returning true for a moved release consumes it, so the view's click listener
				// does not run; a still press returns false and can still count as a click.
				return true;
			}
			return false;
		default:
			break;
		}
		return false;
	}
}
