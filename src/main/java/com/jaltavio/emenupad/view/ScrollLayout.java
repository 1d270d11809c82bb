/*
 * Horizontal pager that lays its children side by side, one screen wide each, and lets the user
 * drag between them. Touch moves scroll the content directly, and on release the fling velocity
 * picks the previous, next or nearest screen. snapToScreen starts a Scroller animation and
 * computeScroll advances it each frame. The PageChangeListener hears when a snap starts and,
 * through onScrollChanged, when a page settles; setCallBack must run first because callback is
 * used without a null check.
 */
package com.jaltavio.emenupad.view;

import android.util.Log;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jaltavio.emenupad.ScreenCaipActivity;

import io.sentry.i_2;

import java.util.Timer;

import app.page.PageChangeListener;

public class ScrollLayout extends ViewGroup {

	public final Scroller scroller;

	public int currentScreen;

	public float lastTouchX;

	private final static int TOUCH_STATE_REST = 0;

	private final static int TOUCH_STATE_SCROLLING = 1;

	public int touchState = TOUCH_STATE_REST;

	public final int touchSlop;

	public PageChangeListener callback;

	public Context context;

	/**
	 * Highest screen index a fling or nearest-screen snap may target; snapToScreen also clamps to
	 * the last child.
	 */
	public int maxScreen = 200;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentScreen = 0;

		final ViewConfiguration config = ViewConfiguration.get(getContext());
		touchSlop = config.getScaledTouchSlop();
		this.context = context;
	}

	/**
	 * Rounds to the nearest screen by adding half a width: with width 800, scrollX 1100 gives
	 * 1500/800 = 1 and scrollX 1300 gives 2. It needs a laid-out, non-zero width.
	 */
	public final void snapToNearestScreen() {
		final int screenWidth = getWidth();
		final int scrollX = getScrollX();
		int whichScreen = (scrollX + (screenWidth / 2)) / screenWidth;
		if (whichScreen > maxScreen) {
			snapToScreen(maxScreen);
		} else {
			snapToScreen(whichScreen);
		}
	}

	public final void snapToScreen(int whichScreen) {
		if (!scrollEnabled) {
			return;
		}
		// Clamped to 0..childCount-1, and nothing happens when the scroll is already at that
		// screen's offset.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();
			Log.e("TAG", "snapToScreen " + whichScreen + " delta " + delta);
			// In loop mode scrolling is turned off here, so later drags and snaps return early
			// while scrollEnabled is false.
			if (loopEnabled) {
				scrollEnabled = false;
			}

			// Duration is 3/5 ms per pixel: a delta of 800 scrolls for 480 ms and schedules the
			// timer task at |480 - 100| = 380 ms.
			Timer timer = new Timer();
			timer.schedule(new i_2(2, this),
					Math.abs(Math.abs(delta) * 3 / 5 - 100));
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 3 / 5);
			currentScreen = whichScreen;
			callback.onPageScrollStarted(whichScreen);
			invalidate();
		}
	}

	@Override
	public final void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public int getCurScreen() {
		return currentScreen;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a gesture is scrolling, every later move is intercepted from the children. A down
		// starts in the scrolling state if an animation is still running, and a horizontal move
		// beyond touchSlop claims the gesture.
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState != TOUCH_STATE_REST)) {
			return true;
		}
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(lastTouchX - x);
			if (xDiff > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		// touchState initialize
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_CANCEL:

		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			break;
		}
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		// Non-GONE children are placed left to right at their measured widths, so with equal
		// widths child i starts at i times the width.
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both specs must be EXACTLY. Each child is then measured with the same specs, so it fills
		// one screen.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!" + widthMode);
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-aligns the scroll offset to the current screen after a size change.
		scrollTo(currentScreen * width, 0);
	}

	public boolean scrollEnabled = true;

	public boolean loopEnabled = false;

	public int screenWidth = 0;

	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The first scroll change only records the width, so it neither wraps nor reports a page.
		if (screenWidth == 0) {
			screenWidth = getWidth();
		} else if (loopEnabled) {
			// In loop mode, reaching offset 0 or two widths jumps back to the middle screen 1.
			// After a fling it also reports l / screenWidth, 0 or 2, as the direction taken.
			if (!this.fromFling && (l == 0 || l == screenWidth * 2)) {
				scrollTo(screenWidth, 0);
				currentScreen = 1;
			} else if (this.fromFling && (l == 0 || l == screenWidth * 2)) {
				scrollTo(screenWidth, 0);
				currentScreen = 1;
				this.fromFling = false;
				callback.onPageChanged(l / screenWidth);
			}
		} else {
			// Outside loop mode, a page is reported when the offset sits on a screen boundary and
			// moved under 3 px since the last call, as at the end of an animation; with width 800,
			// l = 1600 reports page 2.
			if (l % screenWidth == 0 && Math.abs(oldl - l) < 3) {
				callback.onPageChanged(l / screenWidth);
			}
		}

	}

	public VelocityTracker velocityTracker;

	public boolean fromFling = false;

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		boolean result = true;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scrollEnabled) {
				return true;
			}
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrollEnabled) {
				return true;
			}
			// A finger moving left gives a positive delta, which scrolls toward higher screens.
			final int deltaX = (int) (lastTouchX - x);
			lastTouchX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP: {
			final VelocityTracker velocityTracker = this.velocityTracker;
			// Velocity is in pixels per second. Above 500 (finger moving right) goes back a
			// screen, below -500 goes forward, and anything slower snaps to the nearest screen.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			Log.e("TAG", "event : up" + velocityX);
			if (velocityX > 500) {
				if (currentScreen > 0) {
					fromFling = true;
					snapToScreen(currentScreen - 1);
					// fromFling stays set only for a ScreenCaipActivity context, where
					// onScrollChanged uses it to finish a loop fling.
					if (!(context instanceof ScreenCaipActivity)) {
						fromFling = false;
					}
				} else {
					if (!callback.moveToPrevious()) {
						snapToNearestScreen();
					}
				}
			} else if (velocityX < -500) {
				if (currentScreen < maxScreen) {
					fromFling = true;
					snapToScreen(currentScreen + 1);
					if (!(context instanceof ScreenCaipActivity)) {
						fromFling = false;
					}
				} else {
					// At maxScreen the listener is asked to move on, the pager snaps to the
					// nearest screen, and false is returned.
					callback.moveToNext();
					snapToNearestScreen();
					result = false;
				}
			} else {
				snapToNearestScreen();
				result = false;
			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;

			}
			touchState = TOUCH_STATE_REST;
			// fromFling is kept so onScrollChanged can finish the fling
			return result;
		}
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}
		fromFling = false;
		return result;
	}

	public void setCallBack(PageChangeListener callback) {
		this.callback = callback;
	}

	/**
	 * Jumps without animation and ignores scrollEnabled, but still tells the listener the target
	 * page.
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		currentScreen = whichScreen;
		callback.onPageScrollStarted(whichScreen);
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		scrollTo(whichScreen * getWidth(), 0);
	}

}
